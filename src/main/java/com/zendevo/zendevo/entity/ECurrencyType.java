/*
 * Supported currencies, whose toString yields the code string given at declaration, so EUR prints
 * "EUR".
 */
package com.zendevo.zendevo.entity;

/**
 * 支持的币种
 *
 */
public enum ECurrencyType {
    USD("USD"), EUR("EUR"), GBP("GBP");

    private String _currency = "";

    ECurrencyType(String type) {
        _currency = type;
    }

    @Override
    public String toString() {
        return String.valueOf(_currency);
    }
}
