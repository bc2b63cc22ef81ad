package com.google.android.gms.internal.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.CallbackRegistration;
import unnamed.LocationRequestParams;
import unnamed.LocationServiceProxy;
import unnamed.ParcelUtils;

/**
 * Stand-in for Play services' location service, which cannot run here. It answers with the
 * phone's last known location from LocationManager: in the reply for 7, and through the given
 * callback binder for 82 (last location with a request) and 90 (updates with a callback).
 */
public class RemoteLocationService extends Binder {
    private final Context context;

    public RemoteLocationService(Context context) {
        this.context = context;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 7 && code != 82 && code != 90) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(LocationServiceProxy.DESCRIPTOR);
        Location location = lastKnownLocation();
        if (code == 7) {
            reply.writeNoException();
            ParcelUtils.writeParcelable(reply, location);
            return true;
        }
        ParcelUtils.readParcelable(data, LocationRequestParams.CREATOR);
        IBinder callback = code == 82 ? data.readStrongBinder()
                : ParcelUtils.readParcelable(data, CallbackRegistration.CREATOR).callback;
        Parcel message = Parcel.obtain();
        ParcelUtils.writeParcelable(message, location);
        callback.transact(1, message, null, IBinder.FLAG_ONEWAY);
        message.recycle();
        reply.writeNoException();
        return true;
    }

    /** The newest of the providers' last known locations. */
    private Location lastKnownLocation() {
        LocationManager manager = context.getSystemService(LocationManager.class);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
