package app.tpms.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TpmsProxy extends IInterface {

    public abstract static class Stub extends Binder implements TpmsProxy {
        public static final int clinit;

        static {
            clinit = 0;
        }

        public static final class Proxy2 implements TpmsProxy {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes the interface token, then input, bus and addr in that order under transaction
             * code 5; the receiving side has to read them in the same order.
             */
            public final int queryStatus(int input, String bus, String addr) throws RemoteException {


                Parcel data = Parcel.obtain();//数据
                Parcel reply = Parcel.obtain();//返回值

                try {
                    data.writeInterfaceToken("com.obdaza.external.ITpmsProxy");
                    data.writeInt(input);
                    data.writeString(bus);
                    data.writeString(addr);

                    if (!remote.transact(5, data, reply, 0)) {
                        // only touches Stub so that it gets initialized; the reply is read anyway
                        int unused = Stub.clinit;
                    }
                    // Rethrows an exception reported by the service before the int result is read.
                    reply.readException();

                    return reply.readInt();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
