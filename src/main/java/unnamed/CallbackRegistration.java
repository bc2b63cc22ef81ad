/*
 * CallbackRegistration is a Parcelable registration record: a kind number, three binders and a tag
 * string. Writing and reading must keep the same field order.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** Registers a callback binder with the location service for the locations it sends. */
public final class CallbackRegistration implements Parcelable {
    public final int kind;
    public final IBinder listener;
    public final IBinder callback;
    public final IBinder statusCallback;
    public final String tag;

    public CallbackRegistration(int kind, IBinder listener, IBinder callback, IBinder statusCallback, String tag) {
        this.kind = kind;
        this.listener = listener;
        this.callback = callback;
        this.statusCallback = statusCallback;
        this.tag = tag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here is kind, listener, callback, status callback, tag, and createFromParcel
        // reads in that order.
        parcel.writeInt(kind);
        parcel.writeStrongBinder(listener);
        parcel.writeStrongBinder(callback);
        parcel.writeStrongBinder(statusCallback);
        parcel.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallbackRegistration> CREATOR = new Creator<CallbackRegistration>() {
        @Override
        public CallbackRegistration createFromParcel(Parcel parcel) {
            // Java evaluates constructor arguments left to right, so the three readStrongBinder
            // calls land in listener, callback and statusCallback in the order they were written.
            return new CallbackRegistration(parcel.readInt(), parcel.readStrongBinder(), parcel.readStrongBinder(),
                    parcel.readStrongBinder(), parcel.readString());
        }

        @Override
        public CallbackRegistration[] newArray(int size) {
            return new CallbackRegistration[size];
        }
    };
}
