/*
 * Turns byte arrays into hex text and computes MD5 digests rendered through that conversion.
 */
package com.quavovel.app.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/** 生成各种散列值的工具方法.  */

public class HexDigest {

    /** 把数组转换为16进制的字符串表示形式，每个字节后输出分隔符.  */
    public static String toHex(byte[] data, String separator,
                               boolean toUpperCase)
    {
        StringBuilder result = new StringBuilder();
        for (byte b : data){
            // Masking with 0xff makes negative bytes print as 80–ff, and single digits get a
            // leading zero. The separator follows every byte, the last one too, so {1, -1} with
            // ":" gives "01:ff:".
            String s = Integer.toHexString(b & 0xff);
            if (toUpperCase) {
                s = s.toUpperCase(Locale.US);
            }
            if (s.length() == 1){
                result.append("0");
            }
            result.append(s).append(separator);
        }
        return result.toString();
    }

    /** 返回MD5运算后散列出来的数值的32位16进制表示.  */
    public static String md5Hex(byte[] data, boolean toUpperCase) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data);
            byte[] digest = md.digest();
            // MD5 yields 16 bytes, which become 32 hex characters with no separator.
            return toHex(digest, "", toUpperCase);
        }
        catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex);
        }
    }

}
