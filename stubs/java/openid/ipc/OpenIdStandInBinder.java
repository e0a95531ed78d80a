/*
 * Answers only FIRST_CALL_TRANSACTION, replying with a name-based UUID of the three strings.
 */
package openid.ipc;

import android.os.Binder;
import android.os.Parcel;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 替身：系统 OpenID 服务的 Binder。应答 OpenID 查询（code 1，token "com.heytap.openid.IOpenID"），
 * 返回由三个参数算出的稳定 ID。
 */
public class OpenIdStandInBinder extends Binder {

    private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != FIRST_CALL_TRANSACTION) {
            return false;
        }
        data.enforceInterface(DESCRIPTOR);
        String key = data.readString() + "|" + data.readString() + "|" + data.readString();
        reply.writeNoException();
        reply.writeString(UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
        return true;
    }
}
