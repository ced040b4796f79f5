/*
 * Day-count thresholds for cloud storage order expiry; each constant exposes its day number
 * through value(), running from 4 down to -2.
 */
package com.zendevo.zendevo.entity;

/**
 * 云存储服务有关的精细化规则定义
 *
 */
public enum EExpiredRule {
    /**
     * 订单即将结束的最早的提前天数(展示订单使用即将过期此状态)
     */
    FOUR(4),
    /**
     * 订单结束的当前天数
     */
    ZERO(0), EXPIRE(-1),

    /**
     * 只有在天倒计时的时候才使用
     */
    DEFAULT(-2);

    private int _day;

    EExpiredRule(int day) {
        this._day = day;
    }

    public int value() {
        return this._day;
    }
}
