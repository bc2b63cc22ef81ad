package unnamed;

import android.content.Context;

/** The shared preferences plugin's state: the application context once attached. */
public final class PreferencesPluginState {
    public Context context;
}
