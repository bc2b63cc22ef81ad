package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Takes the broker's answer for a client: transaction 1 carries the result, 2 ends the session.
 * The service it hands over makes the client connected.
 */
public final class BrokerCallbacksBinder extends Binder implements ServiceBrokerCallbacks {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.IGmsCallbacks";

    public final com.google.android.gms.common.internal.a client;

    public BrokerCallbacksBinder(com.google.android.gms.common.internal.a client) {
        this.client = client;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onResult(BrokerResult result) {
        client.onServiceReady(result.service, result.features);
    }

    @Override
    public void onSessionEnded() {
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        if (code == 1) {
            onResult(ParcelUtils.readParcelable(data, BrokerResult.CREATOR));
        } else {
            onSessionEnded();
        }
        return true;
    }
}
