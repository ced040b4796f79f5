/*
 * encrypt and decrypt share cipher(), which derives the key afresh on every call. The same key
 * text always yields the same AES key, so both sides can rebuild it from the text alone. decode is
 * also used by CipherUtil for its key.
 */
package com.zendevo.zendevo.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES under a text key (the key is the first 16 bytes of its SHA-256), with Base64 text for the
 * encrypted side: the form in which the app and the cloud exchange encrypted request data and the
 * client certificate.
 */
public class CryptoUtil {

    public static String encrypt(String key, byte[] data) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data));
    }

    public static byte[] decrypt(String key, String base64) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(decode(base64));
    }

    public static byte[] decode(String base64) {
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // wrapped text decodes.
        return Base64.getMimeDecoder().decode(base64);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // SHA-256 gives 32 bytes, and the first 16 make an AES-128 key. PKCS5 padding rounds up to
        // 16-byte blocks: 20 bytes of data encrypt to 32, which encode to 44 Base64 characters.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
        return cipher;
    }
}
