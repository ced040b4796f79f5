/*
 * Phone-side resolution choices, each mapped to a three-digit string code that getValue returns,
 * from "101" for 480P to "104" for 1440P.
 */
package com.zendevo.zendevo.entity;

public enum EPhoneResolutionMode {
    CODE_480P("101"), CODE_720P("102"), CODE_1080P("103"), CODE_1440P("104");

    private String _clientCode;

    EPhoneResolutionMode(String code) {
        this._clientCode = code;
    }

    public String getValue() {
        return this._clientCode;
    }
}
