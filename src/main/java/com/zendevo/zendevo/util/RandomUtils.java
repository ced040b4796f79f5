/*
 * Draws random text and bytes from one shared SecureRandom and formats bytes as upper-case hex,
 * which digest reuses for its SHA-256 output.
 */
package com.zendevo.zendevo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Random passwords and keys, and the digest of the cloud's request signatures.
 */
public class RandomUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is picked uniformly from the 62 letters and digits; a length of 0
            // gives empty text.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /**
     * Hex text of the bytes, two characters per byte.
     */
    public static String buildKey(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask maps a negative byte into 0 to 255, so -1 prints FF rather than a
            // sign-extended int; the bytes {0x0A, -1} give "0AFF".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * SHA-256 of the text, as upper-case hex.
     */
    public static String digest(String text) {
        try {
            // The 32-byte hash becomes 64 hex characters.
            return buildKey(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
