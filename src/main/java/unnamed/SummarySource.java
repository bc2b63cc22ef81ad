package unnamed;

import androidx.preference.Preference;

/** Gives a preference the summary that a settings screen shows under it. */
public interface SummarySource {
    CharSequence provideSummary(Preference preference);
}
