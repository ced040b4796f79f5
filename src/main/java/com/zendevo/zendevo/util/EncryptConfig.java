/*
 * Sorts a service name into static, dynamic or no encryption by case-free substring tests. The two
 * kinds never overlap because one needs "reset" and the other its absence.
 */
package com.zendevo.zendevo.util;

import java.util.Locale;

/**
 * Which cloud services get their parameters encrypted: those that carry a password. A reset
 * (sent before sign-in) is encrypted with the app's key, any other password service with the
 * signed-in user's key.
 */
public class EncryptConfig {

    public static boolean needsEncrypt(String service) {
        return useStaticEncrypt(service) || useDynamicEncrypt(service);
    }

    public static boolean useStaticEncrypt(String service) {
        return carriesPassword(service) && lower(service).contains("reset");
    }

    public static boolean useDynamicEncrypt(String service) {
        return carriesPassword(service) && !lower(service).contains("reset");
    }

    private static boolean carriesPassword(String service) {
        String name = lower(service);
        return name.contains("password") || name.contains("pwd");
    }

    private static String lower(String service) {
        // A null name becomes empty, so it matches nothing and needs no encryption; Locale.US
        // keeps the lower-casing independent of the phone's language.
        return service == null ? "" : service.toLowerCase(Locale.US);
    }
}
