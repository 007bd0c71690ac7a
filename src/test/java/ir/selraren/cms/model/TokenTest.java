/*
 * Checks that setExpireTime reads exp from the middle, Base64URL-encoded part of a JWT and stores
 * it in milliseconds, and that text which is not a token gives 0.
 */
package ir.selraren.cms.model;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    private static String part(String json) {
        // URL-safe alphabet with no padding and no line breaks, the encoding used by JWT parts.
        return Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Test
    public void expiryIsReadFromTheTokensPayloadInMillis() {
        Token token = new Token();
        token.setToken(part("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + part("{\"sub\":\"7\",\"exp\":1500}") + ".c2ln");
        token.setExpireTime();
        // An exp of 1500 seconds becomes 1500 × 1000 = 1500000 ms.
        assertEquals(1500000L, token.getTokenTime());

        token.setToken("not a token");
        token.setExpireTime();
        assertEquals(0L, token.getTokenTime());
    }
}
