/*
 * Lets a caller get an identifier string from another process through a Binder. asInterface
 * returns the in-process implementation when one exists, or else a proxy. The proxy packs three
 * strings into a parcel, sends it as the first call transaction and reads back one string.
 */
package openid.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IOpenId extends IInterface
{
    public abstract static class OpenIdStub extends Binder implements IOpenId
    {
        public static IOpenId asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor must match the one the service side registers; a local match skips
            // parceling entirely.
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (queryLocalInterface instanceof IOpenId) {
                return (IOpenId)queryLocalInterface;
            }
            return new OpenIdProxy(binder);
        }

        public static class OpenIdProxy implements IOpenId
        {
            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String queryIdentifier(String firstValue, String secondValue, String thirdValue) {
            try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token and the order of the three strings must match what the service
                    // reads.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(firstValue);
                    data.writeString(secondValue);
                    data.writeString(thirdValue);

                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply, before the
                    // result is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels return to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            } catch (Throwable thrown) {
                // RemoteException, which is checked, leaves undeclared here.
                throw sneakyThrow(thrown);
            }
        }

            // Rethrows any throwable, including checked ones, without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
    }
    }
}
