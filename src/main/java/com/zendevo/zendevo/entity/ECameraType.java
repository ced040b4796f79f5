/*
 * Maps camera types between integer codes, lowercase names and enum constants, in both directions,
 * with getCode and getType chaining the two lookups; any unmatched code or name falls back to H264
 * rather than UNKNOW.
 */
package com.zendevo.zendevo.entity;

import java.util.Locale;

/**
 * 设备类型
 *
 */
public enum ECameraType {
    UNKNOW(0, "unknow"), MJ(1, "mj"), H264(2, "h264");

    private int _value = 0;
    private String _type = "";

    ECameraType(int value, String type) {
        this._value = value;
        this._type = type;
    }

    public static ECameraType getTypeOf(int code) {
        switch (code) {
            case 0:
                return UNKNOW;
            case 1:
                return MJ;
            case 2:
                return H264;
        }

        // Codes outside 0 to 2 fall through to H264, not UNKNOW, so getType(7) returns "h264".
        return H264;
    }

    public int value() {
        return this._value;
    }

    public String type() {
        return this._type;
    }

    public static ECameraType getTypeOf(String type) {
        // Matching ignores case by lowercasing under the US locale, so "MJ" resolves to MJ; a null
        // type throws NullPointerException before the switch.
        switch (type.toLowerCase(Locale.US)) {
            case "unknow":
                return UNKNOW;
            case "mj":
                return MJ;
            case "h264":
                return H264;
        }
        return H264;
    }

    public static int getCode(String typeServer) {
        return ECameraType.getTypeOf(typeServer).value();
    }

    public static String getType(int typeId) {
        return ECameraType.getTypeOf(typeId).type();
    }
}
