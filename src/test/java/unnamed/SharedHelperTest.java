/*
 * Covers SharedHelper's preferences file codec in its protobuf wire form, its JSON and string
 * message codec, list encoding, preference summaries, profile installer logging, array slicing,
 * location delivery through the location client, and service binding that skips stopped packages.
 * Preferences pass through PreferenceStore and PreferenceKey into writePreferences and come back
 * from readPreferences as a key-to-value map.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import androidx.preference.ListPreference;
import com.google.android.gms.internal.location.RemoteLocationService;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SharedHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedHelper helper = new SharedHelper();

    /**
     * Builds a store from a name-to-value map. Map.of iterates in no specified order, so tests
     * must not depend on entry order.
     */
    private static PreferenceStore store(Map<String, Object> values) {
        PreferenceStore store = new PreferenceStore(false);
        values.forEach((name, value) -> store.set(new PreferenceKey(name), value));
        return store;
    }

    private File file(byte[] bytes) throws Exception {
        File file = File.createTempFile("settings", ".preferences_pb");
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void preferencesFileRoundTripsEveryTypeInTheWireForm() throws Exception {
        ByteArrayOutputStream one = new ByteArrayOutputStream();
        SharedHelper.writePreferences(store(Map.of("a", true)), one);
        // One entry with key a and boolean true: 0x0A opens field 1 of 7 bytes, which holds 0x0A
        // with length 1 for key a, then 0x12 with length 2 for the value message, whose 0x08 1
        // sets varint field 1 to true.
        assertArrayEquals(new byte[] {0x0A, 7, 0x0A, 1, 'a', 0x12, 2, 0x08, 1}, one.toByteArray());

        Map<String, Object> values = Map.of("bool", false, "float", 1.5f, "double", 2.25, "int", -7, "long", 1L << 40,
                "string", "가", "set", Set.of("x", "y"));
        File file = File.createTempFile("settings", ".preferences_pb");
        PreferenceStore written = store(values);
        written.set(new PreferenceKey("bytes"), new byte[] {1, 2});
        try (FileOutputStream out = new FileOutputStream(file)) {
            SharedHelper.writePreferences(written, out);
        }
        Map<PreferenceKey, Object> read = SharedHelper.readPreferences(new FileInputStream(file)).asMap();
        values.forEach((name, value) -> assertEquals(value, read.get(new PreferenceKey(name))));
        // The byte array is checked on its own with assertArrayEquals, because the equals check
        // used above would compare array identity, not content.
        assertArrayEquals(new byte[] {1, 2}, (byte[]) read.get(new PreferenceKey("bytes")));
    }

    @Test
    public void badPreferencesAreRefused() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An Integer is accepted but a Character value fails, and the test expects the output to
        // stay empty whichever entry Map.of yields first.
        assertThrows(IllegalStateException.class, () -> SharedHelper.writePreferences(store(Map.of("a", 1, "c", 'c')), out));
        assertEquals(0, out.size());
        // Field 1 claims 127 bytes but only one follows, so reading stops with a corruption error.
        File notPreferences = file(new byte[] {0x0A, 0x7F, 1});
        assertThrows(DataCorruptionException.class, () -> SharedHelper.readPreferences(new FileInputStream(notPreferences)));
        // The entry holds key k and a value message of length 0, so no value field is set and the
        // reader reports a null value case.
        File noCase = file(new byte[] {0x0A, 5, 0x0A, 1, 'k', 0x12, 0});
        DataCorruptionException e = assertThrows(DataCorruptionException.class, () -> SharedHelper.readPreferences(new FileInputStream(noCase)));
        assertEquals("Value case is null.", e.getMessage());
    }

    @Test
    public void codecsRoundTripAndRefuseBadInput() throws Exception {
        Object message = new JSONObject(Map.of("list", List.of("s", 1, 2.5)));
        ByteBuffer encoded = helper.encodeMessage(message);
        // Encoding leaves the buffer's position at its end, so each decode needs flip first.
        assertEquals(encoded.capacity(), encoded.position());
        JSONObject decoded = (JSONObject) helper.decodeMessage(encoded.flip());
        assertEquals(new JSONArray(List.of("s", 1, 2.5)).toString(), decoded.getJSONArray("list").toString());
        assertEquals("text", helper.decodeMessage(helper.encodeMessage("text").flip()));
        assertNull(helper.encodeMessage(null));
        assertNull(helper.decodeMessage(null));
        // Trailing text after the JSON value is refused, not ignored.
        assertThrows(IllegalArgumentException.class, () -> helper.decodeMessage(StringCodec.encode("{} 1").flip()));

        List<String> strings = new ArrayList<>(List.of("a", "b"));
        assertEquals(strings, helper.decodeList(helper.encodeList(strings)));
        String integers = helper.encodeList(new ArrayList<>(List.of(1)));
        // Decoding accepts only strings: a list of one integer encodes, but decoding it throws.
        assertThrows(RuntimeException.class, () -> helper.decodeList(integers));
    }

    @Test
    public void summaryProfileLogAndCopyRange() {
        ListPreference list = new ListPreference(app);
        // With no entry chosen, the summary falls back to Not set. Once value 2 is set, it shows
        // the matching entry, High.
        assertEquals("Not set", helper.provideSummary(list));
        list.setEntries(new CharSequence[] {"Low", "High"});
        list.setEntryValues(new CharSequence[] {"1", "2"});
        list.setValue("2");
        assertEquals("High", helper.provideSummary(list));
        // Result 1 logs as install success with no throwable. Result 7 logs the IO exception name
        // with the failure attached.
        helper.logResult(1, null);
        Exception failure = new Exception("disk");
        helper.logResult(7, failure);
        helper.logCompressedProfile();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(failure, logs.get(1).throwable);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(2).msg);
        // Start 1 and length 2 take the bytes at places 1 and 2, which gives 2 and 3.
        assertArrayEquals(new byte[] {2, 3}, helper.copyRange(new byte[] {1, 2, 3, 4}, 1, 2));
    }

    @Test
    public void locationComesThroughTheBestOfferedCall() {
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(37.5);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        // There are three feature sets: the callback call at version 1; the callback call at
        // version 0 beside last-location at version 1; and none at all. Each must still deliver
        // the last known GPS latitude, 37.5, to the receiver.
        for (ServiceFeature[] features : List.of(new ServiceFeature[] {new ServiceFeature("location_updates_with_callback", 1)},
                new ServiceFeature[] {new ServiceFeature("location_updates_with_callback", 0), new ServiceFeature("get_last_location_with_request", 1)},
                new ServiceFeature[0])) {
            LocationClient client = new LocationClient(app, Looper.getMainLooper());
            client.onServiceReady(new RemoteLocationService(app), features);
            List<Location> received = new ArrayList<>();
            helper.accept(client, (LocationReceiver) received::add);
            assertEquals(37.5, received.get(0).getLatitude(), 0);
        }
    }

    @Test
    public void bindingSkipsStoppedPackages() {
        ServiceConnection connection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {}
            public void onServiceDisconnected(ComponentName name) {}
        };
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "org.example.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        // FLAG_STOPPED marks the installed package as stopped. bind answers false for it, while
        // binding to the Play services package succeeds.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        assertFalse(helper.bind(app, "t", new Intent().setClassName(stopped.packageName, "S"), connection, null));
        assertTrue(helper.bind(app, "t", new Intent().setClassName("com.google.android.gms", "S"), connection, null));
        helper.unbind(app, connection);
        // A second unbind of the same connection must not throw.
        helper.unbind(app, connection);
    }
}
