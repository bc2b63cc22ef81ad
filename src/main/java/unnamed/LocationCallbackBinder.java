package unnamed;

import android.location.Location;
import android.os.Binder;
import android.os.Parcel;

/** The binder that the location service calls back with a location, for the receiver. */
public final class LocationCallbackBinder extends Binder {
    public final int variant;
    public final LocationReceiver receiver;

    public LocationCallbackBinder(int variant, LocationReceiver receiver) {
        this.variant = variant;
        this.receiver = receiver;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        receiver.onLocation(ParcelUtils.readParcelable(data, Location.CREATOR));
        return true;
    }
}
