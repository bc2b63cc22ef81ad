/*
 * Wraps a remote binder with an interface descriptor and transaction code, all handled by
 * BinderBase.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceBinder extends BinderBase {

    public RemoteServiceBinder(IBinder remoteBinder, String bindInterfaceDescriptor, int bindTransactionCode) {
        super(remoteBinder, bindInterfaceDescriptor, bindTransactionCode);
    }
}
