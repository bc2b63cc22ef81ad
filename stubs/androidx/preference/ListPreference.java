package androidx.preference;

import android.content.Context;

/**
 * Stand-in for androidx.preference's ListPreference, which the registry does not serve: the chosen
 * value and the entry that a summary shows for it.
 */
public class ListPreference extends Preference {
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private String value;

    public ListPreference(Context context) {
        super(context);
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The entry at the chosen value's place among the entry values; null when none is chosen. */
    public CharSequence getEntry() {
        if (value != null && entryValues != null && entries != null) {
            for (int i = 0; i < entryValues.length; i++) {
                if (value.contentEquals(entryValues[i])) {
                    return entries[i];
                }
            }
        }
        return null;
    }
}
