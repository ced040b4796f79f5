/*
 * Rating prompt states with int codes 0 to 4; value() turns a constant into its code and
 * getServiceState turns a code back into a constant.
 */
package com.zendevo.zendevo.entity;

public enum  EPraiseServiceStatus {
    UNPOPPED(0),
    POPPED_UP(1),
    POPPED_CLOSE(2),
    HAS_PRAISED(3),
    HAS_REJECTED(4);

    private int _satus = 0;

    EPraiseServiceStatus(int status) {
        this._satus = status;
    }

    public int value() {
        return this._satus;
    }

    /**
     * 获取五星好评服务的状态
     *
     * @param value
     * @return
     */
    public static EPraiseServiceStatus getServiceState(int value) {
        switch (value) {
            case 0:
                return UNPOPPED;
            case 1:
                return POPPED_UP;
            case 2:
                return POPPED_CLOSE;
            case 3:
                return HAS_PRAISED;
            case 4:
                return HAS_REJECTED;
        }
        // Unknown codes map to POPPED_UP, not UNPOPPED, so getServiceState(9) returns POPPED_UP.
        return POPPED_UP;
    }
}
