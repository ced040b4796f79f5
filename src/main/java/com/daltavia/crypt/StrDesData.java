/*
 * Output holder that the FosCryptJNI string calls receive and fill.
 */
package com.daltavia.crypt;

public class StrDesData {
    //本地代码把解密后的字符串值写入str
    public String str;
}
