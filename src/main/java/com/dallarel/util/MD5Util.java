/*
 * Turns a string's UTF-8 bytes into its MD5 digest, written as 32 hex characters.
 */
package com.dallarel.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**MD5 摘要，返回小写十六进制字符串*/
    public static String md5Text(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xFF turns the signed byte into 0 to 255, so %02x gives exactly two digits,
                // e.g. byte -1 gives "ff" and 10 gives "0a".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform has MD5 and UTF-8.
            throw new RuntimeException(e);
        }
    }
}
