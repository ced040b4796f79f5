/*
 * Maps device types between int codes and lowercase names. Here H264 is 0 and UNKNOW is 2, the
 * reverse of ECameraType's numbering, and unmatched input falls back to H264.
 */
package com.zendevo.zendevo.entity;

import java.util.Locale;

/**
 * 设备类型
 *
 */
public enum EIPCType {
    H264(0, "h264"), MJ(1, "mj"), UNKNOW(2, "unknow");

    private int _value = 0;
    private String _type = "";

    EIPCType(int value, String type) {
        this._value = value;
        this._type = type;
    }

    public static EIPCType getTypeOf(int code) {
        switch (code) {
            case 0:
                return H264;
            case 1:
                return MJ;
            case 2:
                return UNKNOW;
        }

        // Codes other than 0 to 2 resolve to H264, so getType(5) returns "h264".
        return H264;
    }

    public int value() {
        return this._value;
    }

    public String type() {
        return this._type;
    }

    public static EIPCType getTypeOf(String type) {
        // Matching is case-insensitive under the US locale; a null type throws
        // NullPointerException.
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

    public static int getCode(String type) {
        return EIPCType.getTypeOf(type).value();
    }

    public static String getType(int code) {
        return EIPCType.getTypeOf(code).type();
    }
}
