/*
 * A mutable price record for one currency, filled through its setters. All four values stay
 * strings, so any arithmetic or comparison needs parsing by the caller, and fields never set
 * remain null.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * A product's price in one currency.
 */
public class CurrencyInfo implements Serializable {

    private String currency;
    private String price;
    private String originPrice;
    private String recurringPrice;

    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getOriginPrice() { return originPrice; }
    public void setOriginPrice(String originPrice) { this.originPrice = originPrice; }
    public String getRecurringPrice() { return recurringPrice; }
    public void setRecurringPrice(String recurringPrice) { this.recurringPrice = recurringPrice; }
}
