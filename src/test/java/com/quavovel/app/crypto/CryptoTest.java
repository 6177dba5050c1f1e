/*
 * Checks the lower- and upper-case hex MD5 digest that UserApi sends as a password, and checks
 * that Base64Codec decodes backend data, tolerating a trailing newline and padding and rejecting
 * bad characters.
 */
package com.quavovel.app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class CryptoTest {
    @Test
    public void passwordDigestIsLowerCaseMd5Hex() {
        // UserApi sends this digest as the password of login, register and reset
        assertEquals("e10adc3949ba59abbe56e057f20f883e", HexDigest.md5Hex("123456".getBytes(), false));
        // Passing true switches the same digest to upper-case hex.
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", HexDigest.md5Hex("123456".getBytes(), true));
    }

    @Test
    public void base64DataOfTheBackendIsDecodedIgnoringWhitespaceAndPadding() {
        byte[] in = "eyJhIjoxfQ==\n".getBytes(StandardCharsets.US_ASCII);
        // Despite its name, encode decodes Base64 here: the trailing newline and the "==" padding
        // are accepted and the JSON bytes come out.
        assertArrayEquals("{\"a\":1}".getBytes(StandardCharsets.US_ASCII), Base64Codec.encode(in));
        assertEquals("ab", new String(Base64Codec.encode("YWI=".getBytes()), StandardCharsets.US_ASCII));
        // A character outside the Base64 alphabet makes the call return null rather than throw.
        assertNull(Base64Codec.encode("YW*=".getBytes()));
    }
}
