/*
 * A mutable holder whose four public fields callers fill and read directly; every amount stays
 * text, unparsed.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * The price a coupon code gives: amount after the coupon, the original amount, the recurring
 * price and their currency.
 */
public class AmountInfo implements Serializable {
    public String amount;
    public String originAmount;
    public String recurringPrice;
    public String currency;
}
