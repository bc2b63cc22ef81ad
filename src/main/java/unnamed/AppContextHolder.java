package unnamed;

import android.content.Context;

/** Holds a context for the calls that Play services makes through it. */
public final class AppContextHolder {
    public final Object context;

    public AppContextHolder(Context context) {
        this.context = context;
    }

    public static AppContextHolder of(Context context) {
        return new AppContextHolder(context);
    }
}
