/*
 * Binds the remote binder to the location service's interface descriptor through BinderBase.
 */
package unnamed;

import android.os.IBinder;

/** The connected Play services location service. */
public final class LocationServiceProxy extends BinderBase {
    public static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

    public LocationServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR, 0);
    }
}
