/*
 * Computes the MD5 digest of a string and renders it as upper-case hex, returning an empty string
 * instead of throwing when MD5 is unavailable.
 */
package com.telvonix.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private EncryptUtils() {
    }

    /**
     * MD5 of the UTF-8 bytes as 32 upper-case hex digits. A null input hashes as "".
     */
    public static String encryptMD5ToString(String data) {
        byte[] bytes = (data == null ? "" : data).getBytes(StandardCharsets.UTF_8);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte gives two digits, high nibble first. & 0x0f strips the sign bits that
                // >> brings in for negative bytes: byte 0xA7 (-89) gives 'A' then '7'.
                out[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            TPFLog.e("TPF.Encrypt", e.toString());
            return "";
        }
    }
}
