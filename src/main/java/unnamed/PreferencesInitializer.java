/*
 * A ValueFactory whose compute does one of three jobs chosen by kind. Kind 0 removes a file's
 * absolute path from PreferenceFileRegistry.activeFiles. Kind 1 opens the private
 * "FlutterSharedPreferences" store through the plugin state's context. Any other kind checks a
 * file's extension and returns the file's absolute form.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import kotlin.Unit;

public final class PreferencesInitializer implements ValueFactory {

    public final int kind;
    public final Object payload;

    public PreferencesInitializer(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object compute() {
        Object payload = this.payload;

        switch (this.kind) {
            case 0:
                File registeredFile = (File) payload;
                // activeFiles is changed only while holding the registry's lock.
                synchronized (PreferenceFileRegistry.LOCK) {
                    PreferenceFileRegistry.activeFiles.remove(registeredFile.getAbsolutePath());
                }

                return Unit.INSTANCE;
            case 1:
                Context appContext = ((PreferencesPluginState) payload).context;
                // A null context fails through throwUninitialized instead of returning
                // preferences.
                if(appContext != null) {
                    return appContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                } else {
                    KotlinChecks.throwUninitialized("context");
                    throw null;
                }
            default:
                File file = ((FileSource) payload).getFile();
                String name = file.getName();
                String extension = "";

                // The extension is the text after the last dot. "settings.preferences_pb" has its
                // dot at index 8 and gives "preferences_pb", while a name with no dot gives "" and
                // is rejected.
                int lastIndex = name.lastIndexOf('.', name.length() - 1);
                if(lastIndex != -1) {
                    int charCount = lastIndex + 1;
                    extension = name.substring(charCount, name.length());
                }

                if(!extension.equals("preferences_pb")) {
                    throw new IllegalStateException("File extension for file: " + file + " does not match required extension for Preferences file: preferences_pb");
                } else {
                    return file.getAbsoluteFile();
                }
        }
    }
}
