/*
 * Hands a bound broker binder to its client. On connect it stores a ServiceBrokerProxy in client.h
 * under client.g and posts message 7 with a BrokerConnectedTask. On disconnect it clears client.h
 * and posts message 6. A null binder posts message 4 or 5 instead. All follow-up work goes through
 * the Handler held in client.e.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class GmsServiceConnection implements ServiceConnection {

    public final com.google.android.gms.common.internal.a client;

    public final int connectionId;

    public GmsServiceConnection(com.google.android.gms.common.internal.a client, int connectionId) {
        this.client = client;
        this.connectionId = connectionId;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        com.google.android.gms.common.internal.a client = this.client;
        if (binder == null) {
            int state;
            synchronized (client.f) {
                state = client.m;
            }

            int what;
            // client.m is read under client.f and used after that lock is released. A value of 3
            // also sets client.t and changes the message from 4 to 5.
            if (state == 3) {
                client.t = true;
                what = 5;
            } else {
                what = 4;
            }

            Handler handler = client.e;
            handler.sendMessage(handler.obtainMessage(what, client.v.get(), 16));
            return;
        }

        synchronized (client.g) {
            com.google.android.gms.common.internal.a target = this.client;
            // queryLocalInterface returns the local object only when the binder lives in this
            // process under that descriptor; any other binder is wrapped in a new proxy.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            target.h = local instanceof ServiceBrokerProxy ? (ServiceBrokerProxy) local : new ServiceBrokerProxy(binder);
        }

        com.google.android.gms.common.internal.a target = this.client;
        // connectionId goes out as arg1 of messages 7 and 6, while the null-binder message uses
        // client.v.get() instead.
        int id = this.connectionId;
        BrokerConnectedTask task = new BrokerConnectedTask(target, 0);
        Handler handler = target.e;
        handler.sendMessage(handler.obtainMessage(7, id, -1, task));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        com.google.android.gms.common.internal.a client;
        synchronized (this.client.g) {
            client = this.client;
            client.h = null;
        }

        int id = this.connectionId;
        Handler handler = client.e;
        handler.sendMessage(handler.obtainMessage(6, id, 1));
    }
}
