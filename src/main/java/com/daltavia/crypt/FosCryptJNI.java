/*
 * Declares JNI entry points into the native FosCryptJni library for AES and DES encryption and
 * decryption, loaded once by the static initializer when the class is first used. The byte-array
 * AES calls write into an output array the caller supplies, while the string calls hand their
 * result back through the str field of a StrDesData holder. If loading fails, the error is printed
 * and swallowed, so the class still loads but its native calls cannot be linked.
 */
package com.daltavia.crypt;

import android.content.Context;

public class FosCryptJNI {

    // Loads the native crypt library when the class is first used.
    static {
        try {
            System.out.println("System.loadLibrary('libFosCrypt') in");
            System.loadLibrary("FosCryptJni");
            System.out.println("System.loadLibrary('libFosCrypt') out");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
    
    public static native int FosCryptInit(Context apphandle);

    
    public static native int AesEncrypt(byte[] key, int ContentLen, byte[] content, byte[] encryptContent);
    public static native int AesDecrypt(byte[] key, int ContentLen, byte[] encryptContent, byte[] decryptContent);

    
    public static native int FosDesDeCrypt(String str, StrDesData out, int des_salt_array_idx);
    public static native int FosDesEnCrypt(String str, StrDesData out, int des_salt_array_idx);
   
    
    
    public static native int FosAesDeCrypt2(String str, StrDesData out, int aes_salt_array_idx);
    public static native int FosAesEnCrypt2(String str, StrDesData out, int aes_salt_array_idx);
    public static native int FosAesDeCrypt(String str1,int source_len,String str2,int des_len,StrDesData out);
    public static native int FosAesEnCrypt(String str1,int source_len,String str2,int des_len,StrDesData out);
}
