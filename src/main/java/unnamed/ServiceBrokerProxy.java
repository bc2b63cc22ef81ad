package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The caller's side of Play services' service broker, which hands out the services' binders. */
public final class ServiceBrokerProxy extends BinderBase {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.IGmsServiceBroker";
    public static final int GET_SERVICE = 46;

    public ServiceBrokerProxy(IBinder remote) {
        super(remote, DESCRIPTOR, GET_SERVICE);
    }

    /** Asks for the service; the broker answers through callbacks. */
    public void getService(ServiceBrokerCallbacks callbacks) throws RemoteException {
        Parcel data = obtainData();
        data.writeStrongBinder(callbacks.asBinder());
        send(data, GET_SERVICE);
    }
}
