package unnamed;

import android.app.Activity;

/** The activity the engine is attached to, if any. */
public final class ActivityHolder {
    public Activity activity;
}
