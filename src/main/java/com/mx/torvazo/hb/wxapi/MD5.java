/*
 * Hashes bytes with the platform MD5 and writes the 16-byte digest as 32 lowercase hex characters,
 * or returns null if MD5 is unavailable.
 */
package com.mx.torvazo.hb.wxapi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as lowercase hex, used for the passwords sent to the server.
 */
public final class MD5 {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The high nibble comes first. A byte 0xA5 gives 'a' then '5'. The mask drops the
                // sign bits that >>> brings in for negative bytes.
                out[i * 2] = HEX_DIGITS[(digest[i] >>> 4) & 0x0f];
                out[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // The caller gets null, not an exception, when the runtime has no MD5.
            return null;
        }
    }
}
