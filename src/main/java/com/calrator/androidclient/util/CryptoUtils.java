/*
 * Provides a hex MD5 digest of a string and repeating-key XOR over strings or byte arrays.
 */
package com.calrator.androidclient.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {
    public static final Class<?> ownerClass = CryptoUtils.class;

    /**
     * Uses the platform default charset for the bytes; BigInteger drops leading zeros, so a digest
     * whose first byte is 0x0a prints as 31 hex digits and the loop pads it to 32. Returns "" if
     * MD5 is unavailable.
     */
    public static String md5Hash(String s) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.reset();
            m.update(s.getBytes());
            byte[] digest = m.digest();
            BigInteger bigInt = new BigInteger(1, digest);
            String hashText = bigInt.toString(16);
            // zero pad to the full 32 chars
            while (hashText.length() < 32) {
                hashText = "0" + hashText;
            }
            return hashText;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The key repeats with i % pwd.length(); an empty pwd throws ArithmeticException. Applying it
     * twice with the same key gives back the input.
     */
    public static String xorString(String value, String pwd) {
        int len = value.length();
        StringBuilder sb = new StringBuilder();
        char c;

        for (int i = 0; i < len; i++) {
            c = (char) (value.charAt(i) ^ pwd.charAt(i % pwd.length()));
            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * Same repeating-key XOR over bytes; the result has value's length and an empty key throws
     * ArithmeticException.
     */
    public static byte[] xorBytes(byte[] value, byte[] key) {
        byte[] result = new byte[value.length];
        int pos = 0;
        for (byte b : value) {
            result[pos] = (byte) (b ^ key[pos % key.length]);
            pos++;
        }
        return result;
    }
}
