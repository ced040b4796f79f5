/*
 * Classifies a camera's wifi test support from its product model number and firmware version.
 * getWifiState rules out some model ranges first, then reduces the firmware string to an integer.
 * It compares that integer with thresholds chosen by model range: below the lower one gives
 * UNSOPPORT, above the upper one NEWVERSION, and in between OLDVERSION.
 */
package com.zendevo.zendevo.entity;

import com.ellara.sdk.ipc.ProductAllInfo;

public enum EWifiTestState {
    UNSOPPORT(-1),
    NEWVERSION(0),
    OLDVERSION(1);

    private int _state = -1;

    EWifiTestState(int state) {
        _state = state;
    }

    public static EWifiTestState getWifiState(Camera device) {
        if (device == null) {
            return UNSOPPORT;
        }

        ProductAllInfo productAllInfo = device.getProductAllInfo();
        // Models below 3000 and from 4000 to 4999 are unsupported before the firmware is read.
        if ((productAllInfo.model < 3000) || ((productAllInfo.model >= 4000) && (productAllInfo.model < 5000))) {
            return UNSOPPORT;
        }
        String ver = device.getDeviceInfo().firmwareVer;
        if (ver.contains("_")) {
            final int startIndex = 0;
            int endIndex = ver.indexOf("_");
            ver = ver.substring(startIndex, endIndex);
        }
        final String splitStr = "\\.";
        final int verBase = 100;
        final int verCharBase = 10;
        String[] strArr = ver.split(splitStr);
        int verLength = 4;
        final int verMaj = 0;
        final int verCun = 2;
        final int verPrim = 3;
        int verInt = 0;
        if (strArr.length == verLength) {
            int a = Integer.parseInt(strArr[verMaj]);
            int b = Integer.parseInt(strArr[verCun]);
            int c = Integer.parseInt(strArr[verPrim]);
            verInt = a * verBase + b * verCharBase + c;
        }
        if (((productAllInfo.model >= 3000) && (productAllInfo.model < 4000))) {
            // Bands for 3000–3999 are below 258, 258 to 263, and above 263, so 259 gives
            // OLDVERSION.
            if (verInt < 258) {
                return UNSOPPORT;
            } else if (verInt > 263) {
                return NEWVERSION;
            } else {
                return OLDVERSION;
            }
        }
        // Models 5094 and 5095 are left out here and get their own narrower band below.
        if (((productAllInfo.model >= 5000) && (productAllInfo.model < 5094)) || ((productAllInfo.model >= 5096) && (productAllInfo.model < 6000))) {
            if (verInt < 245) {
                return UNSOPPORT;
            } else if (verInt > 259) {
                return NEWVERSION;
            } else {
                return OLDVERSION;
            }
        }

        if (productAllInfo.model == 5094 || productAllInfo.model == 5095) {
            if (verInt < 247) {
                return UNSOPPORT;
            } else if (verInt > 249) {
                return NEWVERSION;
            } else {
                return OLDVERSION;
            }
        }
        if ((productAllInfo.model >= 6000 && productAllInfo.model < 7000)) {
            if (verInt < 236) {
                return UNSOPPORT;
            } else if (verInt > 249) {
                return NEWVERSION;
            } else {
                return OLDVERSION;
            }
        }
        // Only models 7000 and above reach this point, and they get NEWVERSION whatever the
        // firmware.
        return NEWVERSION;
    }

}
