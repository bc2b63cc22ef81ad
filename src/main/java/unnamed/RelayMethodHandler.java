/*
 * One class serves four callback roles, and each role casts target to a different type.
 * handleMethodCall treats it as a Context, onPermissionResult as a PendingRequest, onLocationError
 * as an ErrorListener, and onKeyEventResult as another RelayMethodHandler whose own target is a
 * KeyEventCallback. handleMethodCall routes named calls to notifications, to starting or stopping
 * RelayService, and to the ble, lora and wifi transports held in Transports, answering through
 * CallResult. Each instance must be built with the target that matches the callback it will
 * receive, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.miraclecompany.rallynet.RelayService;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelayMethodHandler implements CompletionListener, FailureListener, CallHandler, ReplyListener {
    public final int variant;
    public final Object target;

    public RelayMethodHandler(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public void handleMethodCall(MethodCallInfo call, CallResult result) {
        Context context = (Context) this.target;
        // The transport name t is read for every call but used only by start, stop and send; when
        // it is null those three do nothing and still reply success.
        String tech = (String) call.argument("t");
        try {
            String method = call.method;
            // The switch on hashCode narrows the choice and the equals check confirms it, because
            // different strings can share a hash; a hash match with another name answers
            // notImplemented.
            switch (method.hashCode()) {
                case 1708521152:
                    if (method.equals("backgroundStatus")) {
                        String text = (String) call.argument("text");
                        // A missing text is sent as the empty string.
                        Notifier.updateStatus(context, text != null ? text : "");
                        break;
                    }
                    result.notImplemented();
                    return;
                case -1332194002:
                    if (method.equals("background")) {
                        // Unless areEqual matches on to true, the service is stopped, so a call
                        // without on also stops it.
                        if (KotlinChecks.areEqual(call.argument("on"), true)) {
                            context.startForegroundService(new Intent(context, RelayService.class));
                            break;
                        } else {
                            context.stopService(new Intent(context, RelayService.class));
                            break;
                        }
                    }
                    result.notImplemented();
                    return;
                case -1039689911:
                    if (method.equals("notify")) {
                        String title = (String) call.argument("title");
                        // A missing title falls back to a fixed default title, and a missing body
                        // to the empty string.
                        if (title == null) {
                            title = "킨72";
                        }
                        String body = (String) call.argument("body");
                        if (body == null) {
                            body = "";
                        }
                        // sos is true only when areEqual matches it to true, so a missing value
                        // means false.
                        Notifier.showNotification(context, title, body, KotlinChecks.areEqual(call.argument("sos"), true));
                        break;
                    }
                    result.notImplemented();
                    return;
                case 3540994:
                    if (method.equals("stop")) {
                        if (tech != null) {
                            // An unknown transport name matches no case, so nothing is stopped,
                            // yet the reply is still success.
                            switch (tech.hashCode()) {
                                case 97627:
                                    if (tech.equals("ble")) {
                                        BleGattManager ble = Transports.ble;
                                        if (ble == null) {
                                            // A transport not yet assigned in Transports ends the
                                            // call with an exception instead of being skipped.
                                            KotlinChecks.throwUninitialized("ble");
                                            throw null;
                                        }
                                        ble.stop();
                                        break;
                                    }
                                    break;
                                case 3327730:
                                    if (tech.equals("lora")) {
                                        LoraTransport lora = Transports.lora;
                                        if (lora == null) {
                                            KotlinChecks.throwUninitialized("lora");
                                            throw null;
                                        }
                                        lora.stop();
                                        break;
                                    }
                                    break;
                                case 3649301:
                                    if (tech.equals("wifi")) {
                                        WifiTransport wifi = Transports.wifi;
                                        if (wifi == null) {
                                            KotlinChecks.throwUninitialized("wifi");
                                            throw null;
                                        }
                                        wifi.stop();
                                        break;
                                    }
                                    break;
                            }
                        }
                        result.success(null);
                        return;
                    } else {
                        result.notImplemented();
                        return;
                    }
                case 109757538:
                    if (method.equals("start")) {
                        if (tech != null) {
                            switch (tech.hashCode()) {
                                case 97627:
                                    if (tech.equals("ble")) {
                                        BleGattManager ble = Transports.ble;
                                        if (ble == null) {
                                            KotlinChecks.throwUninitialized("ble");
                                            throw null;
                                        }
                                        ble.start();
                                        break;
                                    }
                                    break;
                                case 3327730:
                                    if (tech.equals("lora")) {
                                        LoraTransport lora = Transports.lora;
                                        if (lora == null) {
                                            KotlinChecks.throwUninitialized("lora");
                                            throw null;
                                        }
                                        lora.start();
                                        break;
                                    }
                                    break;
                                case 3649301:
                                    if (tech.equals("wifi")) {
                                        WifiTransport wifi = Transports.wifi;
                                        if (wifi == null) {
                                            KotlinChecks.throwUninitialized("wifi");
                                            throw null;
                                        }
                                        wifi.start();
                                        break;
                                    }
                                    break;
                            }
                        }
                        result.success(null);
                        return;
                    } else {
                        result.notImplemented();
                        return;
                    }
                case 3649301:
                    if (method.equals("wifi")) {
                        // True only when the active network is unmetered and has internet
                        // capability; no ConnectivityManager, or no capabilities for the active
                        // network, gives false.
                        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
                        NetworkCapabilities caps = cm != null ? cm.getNetworkCapabilities(cm.getActiveNetwork()) : null;
                        result.success(Boolean.valueOf(caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)));
                        return;
                    }
                    result.notImplemented();
                    return;
                case 3526536:
                    if (method.equals("send")) {
                        // Sending needs both data and a transport name; if either is missing
                        // nothing is sent and the reply is still success.
                        byte[] data = (byte[]) call.argument("data");
                        if (data != null && tech != null) {
                            switch (tech.hashCode()) {
                                case 97627:
                                    if (tech.equals("ble")) {
                                        BleGattManager ble = Transports.ble;
                                        if (ble == null) {
                                            KotlinChecks.throwUninitialized("ble");
                                            throw null;
                                        }
                                        ble.onPacketReceived(data);
                                        break;
                                    }
                                    break;
                                case 3327730:
                                    if (tech.equals("lora")) {
                                        LoraTransport lora = Transports.lora;
                                        if (lora == null) {
                                            KotlinChecks.throwUninitialized("lora");
                                            throw null;
                                        }
                                        // LoRa data is queued only while lora.gatt is set;
                                        // otherwise it is dropped and the call still succeeds.
                                        if (lora.gatt != null) {
                                            lora.enqueue(new WriteOperation(data));
                                        }
                                    }
                                    break;
                                case 3649301:
                                    if (tech.equals("wifi")) {
                                        WifiTransport wifi = Transports.wifi;
                                        if (wifi == null) {
                                            KotlinChecks.throwUninitialized("wifi");
                                            throw null;
                                        }
                                        wifi.send(data);
                                        break;
                                    }
                                    break;
                            }
                        }
                        result.success(null);
                        return;
                    } else {
                        result.notImplemented();
                        return;
                    }
                default:
                    result.notImplemented();
                    return;
            }
            // Reached only by backgroundStatus, background and notify, which break out of the
            // switch; every other case replies and returns on its own.
            result.success(null);
        } catch (SecurityException e) {
            // A permission denial raised by any branch becomes a permission error with the
            // exception message as details.
            result.error("permission", "권한이 필요합니다", e.getMessage());
        } catch (Exception e) {
            // Any other exception, including one from an unassigned transport, becomes a failed
            // error carrying its message.
            result.error("failed", e.getMessage(), null);
        }
    }

    @Override
    public void onPermissionResult(TaskResult result) {
        // Answers the pending request: true if either location or background use is usable, false
        // if neither or if states is null, and the error Codes gives for 3 when the task failed or
        // returned no response.
        boolean hasLocation = false;
        boolean hasBackground = false;
        CallResult callback = (CallResult) ((PendingRequest) this.target).result;

        if (!result.isSuccessful()) {
            callback.error(Codes.errorCode(3), Codes.errorMessage(3), null);
        } else {
            SettingsResponse response = (SettingsResponse) result.getValue();
            if (response != null) {
                LocationStates states = response.source.states;
                if (states != null && states.locationUsable) {
                    hasLocation = true;
                }
                if (states != null && states.backgroundUsable) {
                    hasBackground = true;
                }
                callback.success(Boolean.valueOf(hasLocation || hasBackground));
            } else {
                callback.error(Codes.errorCode(3), Codes.errorMessage(3), null);
            }
        }
    }

    @Override
    public void onLocationError(Exception exception) {
        // The exception itself is not passed on; the listener only receives code 2 and the log
        // message is fixed.
        ErrorListener listener = (ErrorListener) this.target;
        Log.e("Geolocator", "Error trying to get last the last known GPS location");
        listener.onError(2);
    }

    @Override
    public void onKeyEventResult(Object o) {
        RelayMethodHandler outer = (RelayMethodHandler) this.target;
        boolean handled = false;
        // A null reply, or one whose handled field cannot be read, counts as not handled.
        // onHandled must still run for every reply, because KeyEventCallback counts answers and
        // fails on a second call.
        if (o != null) {
            try {
                handled = ((JSONObject) o).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventCallback) outer.target).onHandled(handled);
    }
}
