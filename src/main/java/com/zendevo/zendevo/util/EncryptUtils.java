/*
 * Turns the text into UTF-8 bytes and hands them with the key to CryptoUtil.encrypt, whose
 * failures reach the caller as GeneralSecurityException.
 */
package com.zendevo.zendevo.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Encrypts a request's parameter text with the signed-in user's key (see CryptoUtil).
 */
public class EncryptUtils {

    public static String encryptWithKey(String key, String text) throws GeneralSecurityException {
        return CryptoUtil.encrypt(key, text.getBytes(StandardCharsets.UTF_8));
    }
}
