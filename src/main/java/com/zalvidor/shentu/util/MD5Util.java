/*
 * Computes MD5 digests as lowercase hex text, either of a string encoded as UTF-8 or of raw bytes.
 */
package com.zalvidor.shentu.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String getStrMD5(String str) {
        return getMD5(str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 小写十六进制的 MD5
     */
    public static String getMD5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // %02x prints each byte as two digits and takes negatives modulo 256, so -1
                // becomes "ff" and the 16 digest bytes always give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
