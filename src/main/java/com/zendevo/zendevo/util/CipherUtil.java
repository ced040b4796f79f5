/*
 * One static method that builds an RSA public key from Base64 text, decoded with
 * CryptoUtil.decode, and runs a PKCS#1 v1.5 decrypt over the data.
 */
package com.zendevo.zendevo.util;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA: opens data that the cloud encrypted with its private key, using the public key it sent
 * along (Base64 X.509).
 */
public class CipherUtil {

    public static byte[] decrypt(byte[] data, String publicKey) throws GeneralSecurityException {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(CryptoUtil.decode(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // data must be a single RSA block; a wrong key or bad padding ends in a
        // GeneralSecurityException.
        return cipher.doFinal(data);
    }
}
