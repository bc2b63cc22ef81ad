/*
 * Reports a failed start of BLE advertising as a "ble" status event in the "error" state. The
 * message includes the platform's error code.
 */
package unnamed;

import android.bluetooth.le.AdvertiseCallback;

public final class AdvertiseCallbackAdapter extends AdvertiseCallback {
    public final BleGattManager manager;

    public AdvertiseCallbackAdapter(BleGattManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStartFailure(int errorCode) {
        ChannelEmitter.emitStatus(manager.emitter, "ble", "error", 0, "광고 시작 실패 (" + errorCode + ")", 4);
    }
}
