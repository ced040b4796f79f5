/*
 * Service regions keyed by a short zone name that toString returns.
 */
package com.zendevo.zendevo.entity;

import java.util.Locale;

/**
 * 分区  中国:cn   国外:com
 *
 */
public enum EFosCloudZone {
    CN("cn"), COM("com");

    private String _zoneName;

    EFosCloudZone(String zoneServer) {
        this._zoneName = zoneServer;
    }

    public static EFosCloudZone getZoneOf(String zoneValue) {
        // Matching is case-insensitive under the US locale. An unrecognised name returns null, so
        // callers must check the result, and a null argument throws NullPointerException.
        switch (zoneValue.toLowerCase(Locale.US)) {
            case "cn":
                return CN;
            case "com":
                return COM;
        }
        return null;
    }

    @Override
    public String toString() {
        return String.valueOf(_zoneName);
    }
}
