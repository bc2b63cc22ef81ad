package androidx.preference;

import android.content.Context;

/**
 * Stand-in for androidx.preference's Preference, which the registry does not serve: only the
 * context that a summary provider reads.
 */
public class Preference {
    private final Context context;

    public Preference(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
