// Stand-in for the native library behind com.daltavia.crypt.FosCryptJNI (libFosCryptJni, which
// cannot be had here): a Robolectric shadow, registered in robolectric.properties, that does the
// called native methods' work in Java.
package com.daltavia.crypt;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Implements(className = "com.daltavia.crypt.FosCryptJNI", isInAndroidSdk = false)
public class ShadowFosCryptJNI {

    /** The library keeps no state, so its init has nothing to prepare and succeeds (0). */
    @Implementation
    protected static int FosCryptInit(Context appHandle) {
        return 0;
    }

    /**
     * AES (ECB, PKCS#5 padding) of the first contentLen bytes of content, with the first 16 bytes
     * of key (zero-padded), written to encryptContent. Returns the encrypted length, or -1 when it
     * does not fit. The argument order is the callers': content first, key last.
     */
    @Implementation
    protected static int AesEncrypt(byte[] content, int contentLen, byte[] encryptContent, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            byte[] out = cipher.doFinal(content, 0, contentLen);
            if (out.length > encryptContent.length) {
                return -1;
            }
            System.arraycopy(out, 0, encryptContent, 0, out.length);
            return out.length;
        } catch (Exception e) {
            return -1;
        }
    }
}
