/*
 * Immutable, serializable record of a country code, its display name and a zone string, all set
 * once in the constructor and only read afterwards.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

public class RegisterCountry implements Serializable {

    private String code;
    private String countryName;
    private String zone;

    public RegisterCountry(String code, String countryName, String zone) {
        super();
        this.code = code;
        this.countryName = countryName;
        this.zone = zone;
    }

    public String getCode() {
        return code;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getZone() {
        return zone;
    }
}
