/*
 * Mutable pair of int flags, display and free, each 0 until set.
 */
package com.zendevo.zendevo.entity;

public class PromotionVisible {
    private int display;
    private int free;

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }
}
