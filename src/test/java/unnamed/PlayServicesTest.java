/*
 * Drives the location client through the Play services connection path. A bound broker binder
 * leads, through handler message 7, to a connected location service and its offered features. Null
 * binders and disconnects instead post end-of-connection messages. Also covers the raw binder
 * proxy, the one-shot location callback, and how RelayMethodHandler turns settings, location and
 * key results into replies.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import com.google.android.gms.common.internal.GmsServiceBroker;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The client's handler runs on the main looper, so queued messages run only when the test
     * idles that looper.
     */
    private final LocationClient client = new LocationClient(app, Looper.getMainLooper());
    private final GmsServiceConnection connection = new GmsServiceConnection(client, 9);
    private final RecordingResult result = new RecordingResult();

    @Test
    public void boundBrokerConnectsTheClientAndADisconnectEndsIt() {
        // Connecting stores a broker proxy in h and posts message 7 instead of calling the broker
        // at once. The idle below runs that message, the broker answers the callbacks with the
        // location service and two features, and q() then returns the proxy.
        connection.onServiceConnected(new ComponentName("com.google.android.gms", "Broker"), new GmsServiceBroker(app));
        assertEquals(ServiceBrokerProxy.DESCRIPTOR, client.h.descriptor);
        assertTrue(client.e.hasMessages(7));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.q() instanceof LocationServiceProxy);
        assertEquals("location_updates_with_callback", client.f()[0].name);

        // Disconnect clears h at once but only posts message 6. The client drops its service and
        // resets m to 1 only when that message runs, so q() then throws.
        connection.onServiceDisconnected(null);
        assertNull(client.h);
        assertTrue(client.e.hasMessages(6));
        shadowOf(Looper.getMainLooper()).idle();
        assertThrows(IllegalStateException.class, client::q);
    }

    @Test
    public void nullBinderPostsFiveWhileConnectingElseFour() {
        // With m set to 3, a null binder sets t and posts message 5. A fresh client keeps m at 1,
        // leaves t false and posts message 4.
        client.m = 3;
        connection.onServiceConnected(null, null);
        assertTrue(client.t && client.e.hasMessages(5));
        LocationClient idle = new LocationClient(app, Looper.getMainLooper());
        new GmsServiceConnection(idle, 1).onServiceConnected(null, null);
        assertFalse(idle.t);
        assertTrue(idle.e.hasMessages(4));
    }

    @Test
    public void remoteServiceBinderCallsCarryDescriptorAndCode() throws Exception {
        List<Integer> codes = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("org.example.IRemote");
                codes.add(code);
                reply.writeNoException();
                return true;
            }
        };
        // send must write the descriptor as the interface token, or enforceInterface in the remote
        // binder throws. The recorded list shows that the proxy's code 5 reached onTransact
        // exactly once.
        RemoteServiceBinder proxy = new RemoteServiceBinder(remote, "org.example.IRemote", 5);
        proxy.send(proxy.obtainData(), proxy.code);
        assertEquals(List.of(5), codes);
    }

    @Test
    public void oneShotCallbackAnswersOnceAndStopsItsRequest() {
        LocationManager manager = app.getSystemService(LocationManager.class);
        LocationPlugin plugin = new LocationPlugin();
        LocationRequestTask task = new LocationRequestTask(manager, location -> {});
        task.start(LocationManager.GPS_PROVIDER);
        // The task and the pending id r1 are registered so the test can see that the callback's
        // answer removes both.
        plugin.tracker.listeners.add(task);
        plugin.pendingRequests.put("r1", result);
        OneShotLocationCallback callback = new OneShotLocationCallback(plugin, new boolean[1], task, "r1", result);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.1);
        callback.onLocation(location);
        // An error that comes after the location is ignored: only one value is recorded, and the
        // task's updates are removed from the LocationManager.
        callback.onError(2);
        assertEquals(List.of(35.1), List.of(((Map) result.last()).get("latitude")));
        assertEquals(1, result.values.size());
        assertTrue(plugin.tracker.listeners.isEmpty() && plugin.pendingRequests.isEmpty());
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        // A callback that has not answered yet turns error 5 into PERMISSION_DENIED, with its
        // message taken from Codes.
        new OneShotLocationCallback(plugin, new boolean[1], task, "r2", result).onError(5);
        assertEquals("error PERMISSION_DENIED: " + Codes.errorMessage(5), result.last());
    }

    @Test
    public void relayHandlerAnswersSettingsLocationErrorsAndKeyReplies() throws Exception {
        RelayMethodHandler settings = new RelayMethodHandler(0, new PendingRequest(result));
        // The four results show that the reply follows the second LocationStates flag, and that a
        // failed task and a missing response both become the LOCATION_SERVICES_DISABLED error.
        settings.onPermissionResult(new TaskResult(true, new SettingsResponse(new LocationStates(false, true))));
        settings.onPermissionResult(new TaskResult(true, new SettingsResponse(new LocationStates(false, false))));
        settings.onPermissionResult(new TaskResult(false, null));
        settings.onPermissionResult(new TaskResult(true, null));
        String disabled = "error LOCATION_SERVICES_DISABLED: " + Codes.errorMessage(3);
        assertEquals(List.of(true, false, disabled, disabled), result.values);

        LocationRequestTask task = new LocationRequestTask(app.getSystemService(LocationManager.class), null);
        new RelayMethodHandler(0, new OneShotLocationCallback(new LocationPlugin(), new boolean[1], task, "r", result)).onLocationError(new Exception());
        assertEquals("error ERROR_WHILE_ACQUIRING_POSITION: " + Codes.errorMessage(2), result.last());

        List<KeyEvent> redispatched = new ArrayList<>();
        KeyEventBatch batch = new KeyEventBatch(redispatched::add, new KeyEvent(0, 29), 1);
        // Two handlers are nested, so the key reply is relayed from one to the other. A handled
        // value of true marks the batch and leaves nothing to redispatch.
        RelayMethodHandler keys = new RelayMethodHandler(0, new RelayMethodHandler(0, new KeyEventCallback(batch)));
        keys.onKeyEventResult(new JSONObject().put("handled", true));
        assertTrue(batch.anyHandled);
        assertTrue(redispatched.isEmpty());
    }
}
