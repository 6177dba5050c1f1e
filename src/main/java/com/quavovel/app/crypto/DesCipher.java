/*
 * Encrypts and decrypts strings with DES, keyed by a device identifier, and exchanges the
 * ciphertext as hex text. Both methods build the key the same way, so text from encrypt decrypts
 * back only where the identifier is the same.
 */
package com.quavovel.app.crypto;

import com.quavovel.app.util.AppUtils;
import com.quavovel.app.quavovelApplication;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

//使用DES加密与解密
public class DesCipher {
    /**
     * Read once, when the class is first used, so quavovelApplication.instance must already be set
     * by then; DESKeySpec takes the first eight bytes and rejects shorter keys.
     */
    private static String key = AppUtils.getDeviceId2(quavovelApplication.instance);


    public static String encrypt(String data) {
        try {
            byte[] bt = data.getBytes();
            String strs;

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] kd = key.getBytes();

            SecretKey securekey = keyFactory.generateSecret(new DESKeySpec(kd));

            // The bare algorithm name leaves mode and padding to the provider default; decrypt
            // uses the same name so the two match.
            Cipher ci = Cipher.getInstance("DES");
            ci.init(Cipher.ENCRYPT_MODE, securekey);
            byte[] doFinal = ci.doFinal(bt);
            strs = AppUtils.bytesToHex(doFinal);
            return strs;
        } catch (Exception e) {
            // sneakyThrow always throws, so this throw only satisfies the compiler, and checked
            // failures such as a bad key reach the caller unchanged.
            throw sneakyThrow(e);
        }
    }

    public static String decrypt(String data) {
        try {
            String result="";
            byte[] bytes = AppUtils.hexToBytes(data);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] kd = key.getBytes();
            SecretKey securekey = keyFactory.generateSecret(new DESKeySpec(kd));

            Cipher ci = Cipher.getInstance("DES");
            ci.init(Cipher.DECRYPT_MODE, securekey);
            byte[] doFinal = ci.doFinal(bytes);
            result = new String(doFinal);
            return result;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /** 不声明受检异常，将原异常直接抛出.  */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
