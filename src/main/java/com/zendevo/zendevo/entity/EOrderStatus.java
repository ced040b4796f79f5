/*
 * Payment order states numbered 1 to 12 in declaration order, so getStatus always equals ordinal()
 * + 1.
 */
package com.zendevo.zendevo.entity;

public enum EOrderStatus {
    NO_PAY(1), PAY_DONE(2), PAY_SUCCESS(3), PAY_FAIL(4), GRANTED(5), GRANT_FAIL(
            6), REFUNDING(7), REFUND_SUCCESS(8), CANCELED(9), CLOSED(10), REFUND_FAIL(
            11), EXCEPTION(12);

    private int _status = 0;

    EOrderStatus(int status) {
        _status = status;
    }

    public int getStatus() {
        return _status;
    }
}
