/*
 * Carries a location request's maximum age, granularity, bypass flag and impersonation name across
 * a Parcel. writeToParcel writes them in that order and CREATOR reads them back in the same order,
 * so both must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** What a location request asks for: how old, how fine, and on whose behalf. */
public final class LocationRequestParams implements Parcelable {
    public final long maxAgeMillis;
    public final int granularity;
    public final boolean bypass;
    public final String impersonation;

    public LocationRequestParams(long maxAgeMillis, int granularity, boolean bypass, String impersonation) {
        this.maxAgeMillis = maxAgeMillis;
        this.granularity = granularity;
        this.bypass = bypass;
        this.impersonation = impersonation;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(maxAgeMillis);
        parcel.writeInt(granularity);
        // The boolean travels as an int, 1 for true and 0 for false; on reading, any non-zero int
        // becomes true.
        parcel.writeInt(bypass ? 1 : 0);
        // impersonation may be null; Parcel's writeString and readString carry null through.
        parcel.writeString(impersonation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationRequestParams> CREATOR = new Creator<LocationRequestParams>() {
        @Override
        public LocationRequestParams createFromParcel(Parcel parcel) {
            return new LocationRequestParams(parcel.readLong(), parcel.readInt(), parcel.readInt() != 0, parcel.readString());
        }

        @Override
        public LocationRequestParams[] newArray(int size) {
            return new LocationRequestParams[size];
        }
    };
}
