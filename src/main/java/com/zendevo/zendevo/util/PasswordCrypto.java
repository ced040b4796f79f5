/*
 * Wraps CryptoUtil's encrypt and decrypt under a fixed key and turns every failure into returning
 * the input, so callers always get text back and never an exception.
 */
package com.zendevo.zendevo.util;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;

import java.nio.charset.StandardCharsets;

/**
 * Encrypts the user names, MACs, uids and passwords that the app stores (database, settings)
 * and that the cloud sends for devices: CryptoUtil's AES under the app id, Base64 text out.
 * The same input always gives the same text, so stored values can be looked up by their
 * encrypted form.
 */
public class PasswordCrypto {

    private static final String TAG = "PasswordCrypto";
    private static final String KEY = "com.zendevo.cloudipc";

    /**
     * Null and empty text come back unchanged.
     */
    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }
        try {
            return CryptoUtil.encrypt(KEY, plain.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // A failed encryption is logged and the plain text is returned, so the caller cannot
            // tell from the result whether it was encrypted.
            Logger.logException(TAG, "encrypt", e);
            return plain;
        }
    }

    /**
     * Null and empty text come back unchanged; text that is not this class's output is returned as
     * it is.
     */
    public static String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return encrypted;
        }
        try {
            return new String(CryptoUtil.decrypt(KEY, encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is taken to mean the text was stored unencrypted, which lets plain and
            // encrypted values be read through the same call.
            Logger.debug(TAG, "not encrypted text, kept as it is");
            return encrypted;
        }
    }
}
