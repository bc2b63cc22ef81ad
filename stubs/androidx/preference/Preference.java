package androidx.preference;

import android.content.Context;

/**
 * Stand-in for androidx.preference's Preference, which the registry does not serve: only the
 * context that a summary provider reads (c).
 */
public class Preference {
    public final Context c;

    public Preference(Context context) {
        this.c = context;
    }
}
