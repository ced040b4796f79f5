/*
 * Connection-priority choices between P2P and TCP, each holding a short code string. The two
 * getTypeOf overloads resolve a constant from a code string or from a position index, and both
 * fall back to P2P when nothing matches.
 */
package com.zendevo.zendevo.entity;

import java.util.Locale;

/**
 * 设备连接优先级
 *
 */
public enum EConnSelectType {
    P2P("PP"),// P2P 连接方式优先

    TCP("TCP"),// TCP 连接方式优先

    P2P_TO_TCP("PPTC"),// 如果P2P连接失败则尝试TCP连接

    TCP_TO_P2P("TCPP"),// 如果TCP连接失败则尝试P2P连接

    DUAL_CHANNEL_P2P("DUCHPP"),

    DUAL_CHANNEL_TCP("DUCHTC");

    private String _connType = "";

    EConnSelectType(String connType) {
        _connType = connType;
    }

    public static EConnSelectType getTypeOf(String connTypeValue) {
        // Comparison is case-insensitive through US-locale uppercasing, so "pptc" resolves to
        // P2P_TO_TCP; a null argument throws NullPointerException.
        if ("PP".equals(connTypeValue.toUpperCase(Locale.US)))
            return P2P;
        else if ("TC".equals(connTypeValue.toUpperCase(Locale.US)))
            return TCP;
        else if ("PPTC".equals(connTypeValue.toUpperCase(Locale.US)))
            return P2P_TO_TCP;
        else if ("TCPP".equals(connTypeValue.toUpperCase(Locale.US)))
            return TCP_TO_P2P;
        else if ("DUCHPP".equals(connTypeValue.toUpperCase(Locale.US)))
            return DUAL_CHANNEL_P2P;
        else if ("DUCHTC".equals(connTypeValue.toUpperCase(Locale.US)))
            return DUAL_CHANNEL_TCP;
        // Strings matching none of the literals default to P2P.
        return P2P;
    }

    public static EConnSelectType getTypeOf(int index) {
        // Index order matches declaration order, so for 0 to 5 getTypeOf(i) equals values()[i];
        // any other index returns P2P.
        switch (index) {
            case 0:
                return P2P;
            case 1:
                return TCP;
            case 2:
                return P2P_TO_TCP;
            case 3:
                return TCP_TO_P2P;
            case 4:
                return DUAL_CHANNEL_P2P;
            case 5:
                return DUAL_CHANNEL_TCP;
        }

        return P2P;
    }

}
