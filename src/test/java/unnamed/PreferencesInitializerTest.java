/*
 * Checks PreferencesInitializer by its first argument. With 2 it returns a FileSource's absolute
 * file and refuses other file names. With 0 it removes a file's path from the static activeFiles
 * registry. With 1 it opens shared preferences from the plugin state's context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import kotlin.UninitializedPropertyAccessException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesInitializerTest {
    @Test
    public void fileMustBePreferencesProtoAndIsUnregistered() {
        File file = new File("settings.preferences_pb");
        FileSource source = () -> file;
        assertEquals(file.getAbsoluteFile(), new PreferencesInitializer(2, source).compute());
        FileSource backup = () -> new File("settings.preferences_pb.bak");
        // Adding a .bak suffix after the proto name is enough to make compute throw.
        assertThrows(IllegalStateException.class, () -> new PreferencesInitializer(2, backup).compute());

        PreferenceFileRegistry.activeFiles.add(file.getAbsolutePath());
        new PreferencesInitializer(0, file).compute();
        assertFalse(PreferenceFileRegistry.activeFiles.contains(file.getAbsolutePath()));
    }

    @Test
    public void sharedPreferencesComeFromThePluginContext() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesPluginState state = new PreferencesPluginState();
        // Before the context is set, reading it throws Kotlin's uninitialized-property error
        // instead of yielding null.
        assertThrows(UninitializedPropertyAccessException.class, () -> new PreferencesInitializer(1, state).compute());
        state.context = context;
        SharedPreferences preferences = (SharedPreferences) new PreferencesInitializer(1, state).compute();
        assertEquals(context.getSharedPreferences("FlutterSharedPreferences", 0), preferences);
    }
}
