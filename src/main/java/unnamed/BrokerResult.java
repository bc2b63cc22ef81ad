/*
 * BrokerResult is the Parcelable carrying a service binder and its feature list. createFromParcel
 * must read fields in exactly the order writeToParcel writes them.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** The broker's answer: the service's binder and the features it offers. */
public final class BrokerResult implements Parcelable {
    public final IBinder service;
    public final ServiceFeature[] features;

    public BrokerResult(IBinder service, ServiceFeature[] features) {
        this.service = service;
        this.features = features;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStrongBinder(service);
        // The count precedes the features so the reader can size its array. Two features are
        // written as 2, name, version, name, version.
        parcel.writeInt(features.length);
        for (ServiceFeature feature : features) {
            parcel.writeString(feature.name);
            parcel.writeLong(feature.version());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BrokerResult> CREATOR = new Creator<BrokerResult>() {
        @Override
        public BrokerResult createFromParcel(Parcel parcel) {
            IBinder service = parcel.readStrongBinder();
            // The array length comes from the count written first, so each loop pass reads one
            // name and version pair.
            ServiceFeature[] features = new ServiceFeature[parcel.readInt()];
            for (int i = 0; i < features.length; i++) {
                features[i] = new ServiceFeature(parcel.readString(), parcel.readLong());
            }
            return new BrokerResult(service, features);
        }

        @Override
        public BrokerResult[] newArray(int size) {
            return new BrokerResult[size];
        }
    };
}
