/*
 * Drives the app from standard input as a JUnit test. main runs the test. run sets up the phone
 * and the activity, then reads one command per line. It turns each line into a method call to the
 * activity's relay handler, or into a clock advance for "wait". After every line, afterCommand
 * drains the main looper, starts or stops RelayService as the shadow application requests, and
 * prints notifications not yet printed. Printer is the single output path for replies and events.
 */
package com.miraclecompany.rallynet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import unnamed.CallResult;
import unnamed.MethodCallInfo;

/**
 * Runs the app under Robolectric with a console in place of the Dart side and the phone. Each
 * line is a method call, "method key=value ...", where true and false are Booleans and 0x...
 * is bytes; "wait MS" lets that much time pass on the main looper (and up to 1 s of it in real
 * time, for the Wi-Fi receiver). It prints each reply, event, notification posted, and each
 * start and stop of RelayService, which it runs when the app asks, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {
    /**
     * Runs the test outside a build tool, prints the trace of each failure, and exits with 0 only
     * when every test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Console.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The phone: Bluetooth LE switched on, and an unmetered Wi-Fi network on a loopback link. */
    public static void preparePhone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The link properties and capabilities below are attached to this same active network, so
        // code asking about the active network sees a loopback address on unmetered Wi-Fi.
        Network network = connectivity.getActiveNetwork();
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("127.0.0.1/8"));
        shadowOf(connectivity).setLinkProperties(network, link);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
    }

    /**
     * shown remembers every notification already printed, so that a notification is printed only
     * once across commands.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Notification> shown = new ArrayList<>();
    /**
     * Null while RelayService is not running; only one instance is ever built at a time.
     */
    private ServiceController<RelayService> service;

    @Test
    public void run() throws Exception {
        preparePhone();
        // setupActivity takes the activity through onCreate, so emitter and relayHandler exist
        // before they are used below.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Events reach this sink through the main-looper handler, so they print only when the
        // looper is idled, in afterCommand or by a wait.
        activity.emitter.sink = new Printer("event");
        System.out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // A blank line splits to a single empty word, which the isEmpty check skips;
            // afterCommand still runs for it.
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("wait")) {
                long millis = Long.parseLong(words[1]);
                // Real time is capped at one second while looper time is not: "wait 5000" sleeps 1
                // s but advances the main looper by 5 s.
                Thread.sleep(Math.min(millis, 1000));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            } else if (!words[0].isEmpty()) {
                Map<String, Object> arguments = new HashMap<>();
                for (int i = 1; i < words.length; i++) {
                    // The limit of 2 keeps any later '=' in the value: "msg=a=b" gives key msg and
                    // value "a=b". A word with no '=' has no pair[1].
                    String[] pair = words[i].split("=", 2);
                    arguments.put(pair[0], parse(pair[1]));
                }
                activity.relayHandler.handleMethodCall(new MethodCallInfo(words[0], arguments), new Printer("reply"));
            }
            // Runs after every line, including waits and blank lines, so output from delayed work
            // is printed promptly.
            afterCommand();
        }
    }

    private void afterCommand() {
        // Posted tasks, such as events emitted during the call, run here before services and
        // notifications are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && service == null) {
            // The start intent is popped from the shadow's queue and replayed into a real service
            // lifecycle: create, then one start command with startId 1.
            service = Robolectric.buildService(RelayService.class, started).create().startCommand(0, 1);
            System.out.println("service started: RelayService");
        }
        // A stop request is acted on only while an instance exists; the request is consumed from
        // the queue either way.
        if (shadowOf(app).getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
            System.out.println("service stopped: RelayService");
        }
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (!shown.contains(notification)) {
                shown.add(notification);
                System.out.println("notification [" + notification.getChannelId() + "] "
                        + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    /**
     * Only exact "true" and "false" become Booleans, and "0x0aff" becomes the two bytes 0x0a and
     * 0xff. Anything else, numbers included, stays a String.
     */
    private static Object parse(String value) {
        if (value.equals("true") || value.equals("false")) {
            return Boolean.valueOf(value);
        }
        return value.startsWith("0x") ? HexFormat.of().parseHex(value.substring(2)) : value;
    }

    /**
     * Formats byte arrays back to 0x hex and recurses into maps, e.g. {n=0, data=0x01}. Entries
     * follow the map's iteration order, and null prints as "null".
     */
    private static String show(Object value) {
        if (value instanceof byte[]) {
            return "0x" + HexFormat.of().formatHex((byte[]) value);
        }
        if (value instanceof Map) {
            List<String> entries = new ArrayList<>();
            ((Map<?, ?>) value).forEach((key, entry) -> entries.add(key + "=" + show(entry)));
            return "{" + String.join(", ", entries) + "}";
        }
        return String.valueOf(value);
    }

    /**
     * Prints every outcome as one line prefixed by its label, "reply" for call answers and "event"
     * for the stream sink.
     */
    private static final class Printer implements CallResult {
        private final String label;

        Printer(String label) {
            this.label = label;
        }

        @Override
        public void success(Object result) {
            System.out.println(label + ": " + show(result));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            System.out.println(label + ": error " + errorCode + " " + errorMessage + " " + show(errorDetails));
        }

        @Override
        public void notImplemented() {
            System.out.println(label + ": not implemented");
        }
    }
}
