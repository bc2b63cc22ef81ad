package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.RemoteLocationService;

import unnamed.BrokerCallbacksBinder;
import unnamed.BrokerResult;
import unnamed.ParcelUtils;
import unnamed.ServiceBrokerProxy;
import unnamed.ServiceFeature;

/**
 * Stand-in for Play services' service broker, what binding to Play services gives. Asked for a
 * service, it answers the caller's callbacks with the location service stand-in and the features
 * that it offers.
 */
public class GmsServiceBroker extends Binder {
    private final Context context;

    public GmsServiceBroker(Context context) {
        this.context = context;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != ServiceBrokerProxy.GET_SERVICE) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(ServiceBrokerProxy.DESCRIPTOR);
        IBinder callbacks = data.readStrongBinder();
        ServiceFeature[] features = {new ServiceFeature("location_updates_with_callback", 1),
                new ServiceFeature("get_last_location_with_request", 1)};
        Parcel answer = Parcel.obtain();
        answer.writeInterfaceToken(BrokerCallbacksBinder.DESCRIPTOR);
        ParcelUtils.writeParcelable(answer, new BrokerResult(new RemoteLocationService(context), features));
        callbacks.transact(1, answer, null, IBinder.FLAG_ONEWAY);
        answer.recycle();
        reply.writeNoException();
        return true;
    }
}
