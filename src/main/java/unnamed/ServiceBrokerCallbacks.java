/*
 * A binder interface that receives a broker result and the end of a session.
 */
package unnamed;

import android.os.IInterface;

public interface ServiceBrokerCallbacks extends IInterface {

    void onResult(BrokerResult result);

    void onSessionEnded();
}
