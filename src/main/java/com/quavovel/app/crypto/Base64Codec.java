/*
 * Decodes Base64 text into raw bytes, despite the method name encode. The one-argument overload
 * passes the whole array length to the two-argument one. That method first drops trailing
 * whitespace and '=' padding, then walks the rest of the input once. It packs six bits per symbol,
 * writes three bytes for every four symbols, and finally flushes a partial last group according to
 * how much padding it counted.
 */
package com.quavovel.app.crypto;

public final class Base64Codec {
    private static final byte[] ALPHABET = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};

    public static byte[] encode(byte[] str) {
        return encode(str, str.length);
    }

    /** 对Base64数据解码，忽略空白字符，遇到非法字符返回null.  */
    public static byte[] encode(byte[] in, int iLen) {
        // The output buffer is sized from the raw length, whitespace included, so it is only an
        // upper bound; any input shorter than four bytes returns an empty array.
        int oDataLen = iLen / 4 * 3;
        if (oDataLen == 0) {
            return new byte[0];
        }
        byte[] out = new byte[oDataLen];
        int i = iLen;
        int padCount = 0;
        // Scans backwards: each trailing whitespace byte or '=' shrinks i, and the first other
        // byte starts decoding of in[0..i).
        while (true) {
            int last = i - 1;
            byte chr = in[last];
            if (chr == 10 || chr == 13 || chr == 32 || chr == 9) {
                i = last;
            } else if (chr == 61) {
                padCount++;
                i = last;
            } else {
                int inBuff = 0;
                int pad = padCount;
                int pos = 0;
                int count = 0;
                int index = 0;
                while (pos < i) {
                    int b = in[pos];
                    if (b != 10 && b != 13 && b != 32 && b != 9) {
                        // Upper-case letters map to 0–25, lower-case to 26–51, digits to 52–61,
                        // '+' to 62 and '/' to 63; anything else, including an '=' before the
                        // trailing run, makes the call return null.
                        if (b >= 65 && b <= 90) {
                            b -= 65;
                        } else if (b >= 97 && b <= 122) {
                            b -= 71;
                        } else if (b >= 48 && b <= 57) {
                            b += 4;
                        } else if (b == 43) {
                            b = 62;
                        } else if (b != 47) {
                            return null;
                        } else {
                            b = 63;
                        }
                        // Only the low 24 bits matter, because the masks below take just the
                        // latest four symbols, so bits shifted above them are ignored.
                        inBuff = ((byte) b) | (inBuff << 6);
                        if (count % 4 == 3) {
                            int second = index + 1;
                            out[index] = (byte) ((16711680 & inBuff) >> 16);
                            int third = second + 1;
                            out[second] = (byte) ((65280 & inBuff) >> 8);
                            index = third + 1;
                            out[third] = (byte) (inBuff & 255);
                        }
                        count++;
                    }
                    pos++;
                }
                // Example: for "TWE=", pad is 1 and inBuff is 79236 (T=19, W=22, E=4). Shifting by
                // 6 gives 5071104, whose two high bytes are 77 and 97, so two bytes come out; two
                // pads emit one byte.
                if (pad > 0) {
                    int shifted = inBuff << (pad * 6);
                    int next = index + 1;
                    out[index] = (byte) ((16711680 & shifted) >> 16);
                    if (pad == 1) {
                        index = next + 1;
                        out[next] = (byte) ((65280 & shifted) >> 8);
                    } else {
                        index = next;
                    }
                }
                byte[] result = new byte[index];
                System.arraycopy(out, 0, result, 0, index);
                return result;
            }
        }
    }
}
