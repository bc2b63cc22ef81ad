/*
 * Connects to the Play services location service and wraps the returned binder in
 * LocationServiceProxy, which carries the service's interface descriptor.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/** The Play services client of the location service. */
public final class LocationClient extends com.google.android.gms.common.internal.a {
    public LocationClient(Context context, Looper looper) {
        super(context, looper);
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        return new LocationServiceProxy(binder);
    }
}
