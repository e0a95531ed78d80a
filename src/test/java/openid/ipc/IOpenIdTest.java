package openid.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IOpenIdTest {

    /** 通过 Binder 代理查询 OpenID，相同参数得到相同 ID */
    @Test
    public void queryIdentifierThroughBinderProxy() {
        // The cast checks that asInterface returns the proxy class for this binder.
        IOpenId.OpenIdStub.OpenIdProxy proxy =
                (IOpenId.OpenIdStub.OpenIdProxy) IOpenId.OpenIdStub.asInterface(new OpenIdStandInBinder());
        String id = proxy.queryIdentifier("com.game", "sign", "OUID");
        assertEquals(id, proxy.queryIdentifier("com.game", "sign", "OUID"));
        assertNotEquals(id, proxy.queryIdentifier("com.game", "sign", "DUID"));
        assertNull(IOpenId.OpenIdStub.asInterface(null));
    }
}
