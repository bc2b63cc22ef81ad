/*
 * Starts MainActivity and calls its relay method handler as the Dart side would, with reply
 * recording direct answers and dart recording emitted events. Transport state is read back from
 * the latest event for each transport. Sends, the background service, notifications, Wi-Fi and
 * permission failures are checked through Robolectric shadows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Looper;
import com.miraclecompany.rallynet.Console;
import com.miraclecompany.rallynet.MainActivity;
import com.miraclecompany.rallynet.RelayService;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RelayMethodHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingResult dart = new RecordingResult();
    private final RecordingResult reply = new RecordingResult();
    private MainActivity activity;

    /**
     * Console.preparePhone runs before the activity is created. The emitter's sink is then swapped
     * so that every event lands in dart.
     */
    @Before
    public void startApp() {
        Console.preparePhone();
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.emitter.sink = dart;
    }

    /**
     * Arguments come in key, value pairs. Idling the main looper lets answers posted there arrive
     * before the last reply is read. If the call gave no answer, the value returned is an earlier,
     * stale reply.
     */
    private Object call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        activity.relayHandler.handleMethodCall(new MethodCallInfo(method, arguments), reply);
        shadowOf(Looper.getMainLooper()).idle();
        return reply.last();
    }

    /**
     * Later events overwrite earlier ones, so this returns the latest state for the transport, or
     * null if none was emitted.
     */
    private String state(String transport) {
        Object state = null;
        for (Object event : dart.values) {
            if (transport.equals(((Map) event).get("t"))) state = ((Map) event).get("state");
        }
        return (String) state;
    }

    @Test
    public void startSendAndStopReachEachTransport() throws Exception {
        for (String transport : List.of("ble", "lora", "wifi")) call("start", "t", transport);
        // After start, LoRa reports starting while BLE and Wi-Fi report active.
        assertEquals(List.of("active", "starting", "active"), List.of(state("ble"), state("lora"), state("wifi")));
        call("send", "t", "ble", "data", new byte[] {1});
        assertEquals(1, Transports.ble.packetCounter);
        call("send", "t", "lora", "data", new byte[] {2});
        call("send", "t", "wifi", "data", new byte[] {3, 4});
        // The Wi-Fi packet event is not there right after the call, so the loop polls up to 100
        // times at 20 ms, about 2 seconds, idling the looper between tries.
        for (int tries = 0; tries < 100 && !dart.values.toString().contains("packet"); tries++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(Arrays.equals(new byte[] {3, 4}, (byte[]) ((Map) dart.last()).get("data")));
        // stop answers null for each transport, and each state then reads off.
        for (String transport : List.of("ble", "lora", "wifi")) assertEquals(null, call("stop", "t", transport));
        assertEquals(List.of("off", "off", "off"), List.of(state("ble"), state("lora"), state("wifi")));
    }

    @Test
    public void backgroundRunsTheServiceWhoseNotificationShowsTheStatus() {
        call("background", "on", true);
        // Turning background on only starts RelayService. The test creates the service itself so
        // that running is set and an ongoing notification exists for backgroundStatus to update.
        assertEquals(RelayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ServiceController<RelayService> service = Robolectric.buildService(RelayService.class).create();
        assertTrue(RelayService.running);
        call("backgroundStatus", "text", "3 peers");
        Notification ongoing = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(Notifier.SERVICE_NOTIFICATION_ID);
        assertEquals("3 peers", ongoing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        call("background", "on", false);
        assertEquals(RelayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void notifyWifiUnknownMethodsAndMissingPermissions() {
        call("notify", "body", "help", "sos", true);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification sos = shadowOf(notifications).getAllNotifications().get(0);
        // The sos flag gives this fixed title and a channel of high importance.
        assertEquals("킨72", sos.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(sos.getChannelId()).getImportance());

        assertEquals(true, call("wifi"));
        assertEquals("notImplemented", call("fly"));
        BluetoothDevice radio = app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
        // With the radio throwing SecurityException, starting lora answers with an error whose
        // code begins with permission.
        shadowOf(radio).setShouldThrowSecurityExceptions(true);
        Transports.lora.device = radio;
        assertTrue(((String) call("start", "t", "lora")).startsWith("error permission"));
    }

    @Test
    public void wifiWithoutAnIpv4NetworkReportsError() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Empty link properties give the active network no IPv4 address, so starting Wi-Fi emits
        // an error state.
        shadowOf(connectivity).setLinkProperties(connectivity.getActiveNetwork(), new LinkProperties());
        call("start", "t", "wifi");
        assertEquals("error", state("wifi"));
    }
}
