package unnamed;

import android.os.RemoteException;

/** Run on the client's handler once the broker is bound: asks it for the client's service. */
public final class BrokerConnectedTask implements Runnable {
    public final com.google.android.gms.common.internal.a client;
    public final int variant;

    public BrokerConnectedTask(com.google.android.gms.common.internal.a client, int variant) {
        this.client = client;
        this.variant = variant;
    }

    @Override
    public void run() {
        ServiceBrokerProxy broker;
        synchronized (client.g) {
            broker = client.h;
        }
        try {
            if (broker != null) {
                broker.getService(new BrokerCallbacksBinder(client));
            }
        } catch (RemoteException e) {
            client.e.sendMessage(client.e.obtainMessage(6, client.v.get(), 1));
        }
    }
}
