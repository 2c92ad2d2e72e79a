/*
 * Computes MD5 digests as lowercase hex strings, from a String's bytes or from a raw byte array.
 * Any exception yields null.
 */
package com.ixlario.business.util;

import java.security.MessageDigest;

public class Md5Util {

    public static final String getMessageDigest(String s) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String resultStr = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes differently
            // across charsets.
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int k = 0;
            int j = md.length;
            // Two hex characters per digest byte, 32 in all for MD5's 16 bytes.
            char[] str = new char[(j * 2)];
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, and masking with 15 keeps the
                // right nibble. For example, byte 0xAB becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA
                // and masks to 'a', then 0xB gives 'b'.
                str[k++] = hexDigits[(byte0 >>> 4) & 15];
                str[k++] = hexDigits[byte0 & 15];
            }
            resultStr = new String(str);
        } catch (Exception e) {
        }
        return resultStr;
    }

    public static String getMessageDigest(byte[] buffer) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String resultStr = null;
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int k = 0;
            int j = md.length;
            char[] str = new char[(j * 2)];
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[(byte0 >>> 4) & 15];
                str[k++] = hexDigits[byte0 & 15];
            }
            resultStr = new String(str);
        } catch (Exception e) {
        }
        return resultStr;
    }
}
