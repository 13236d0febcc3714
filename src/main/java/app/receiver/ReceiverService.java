/*
 * Defines a Binder interface with one call, deliver, which passes a Bundle across processes and
 * returns an int. asInterface returns the local object when the binder lives in this process and
 * otherwise wraps it in a proxy that marshals the call into Parcels, falling back to a static
 * default implementation if the transaction is not handled.
 */
package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceiverService extends IInterface {

    int deliver(Bundle params) throws RemoteException;

    abstract class ReceiverServiceStub extends Binder
            implements ReceiverService {

        public static ReceiverService getDefaultImpl() {
            return ReceiverServiceProxy.defaultImpl;
        }

        public static ReceiverService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This descriptor must equal the interface token written in deliver for the local
            // lookup to match.
            IInterface iin = obj.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            if ((iin != null) && ((iin instanceof ReceiverService))) {
                return (ReceiverService) iin;
            }
            return new ReceiverServiceProxy(obj);
        }

        private static class ReceiverServiceProxy
                implements ReceiverService {
            private IBinder remote;

            public static ReceiverService defaultImpl;

            ReceiverServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int deliver(Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    if (params != null) {
                        // A leading 1 or 0 flags whether a Bundle follows, so null and an empty
                        // Bundle are encoded differently.
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Transaction code 1 selects deliver, and flags 0 make it a blocking call that
                    // waits for the reply.
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if ((!_status) && (ReceiverService.ReceiverServiceStub.getDefaultImpl() != null)) {
                        return ReceiverService.ReceiverServiceStub.getDefaultImpl().deliver(params);
                    }
                    // readException rethrows any exception written into the reply before the int
                    // result is read.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    // Both parcels were taken from a pool through obtain and are returned here on
                    // every path, including the fallback return.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
