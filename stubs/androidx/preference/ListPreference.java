package androidx.preference;

import android.content.Context;

/** Stand-in for androidx.preference's ListPreference, which the registry does not serve. */
public class ListPreference extends Preference {
    public ListPreference(Context context) {
        super(context);
    }
}
