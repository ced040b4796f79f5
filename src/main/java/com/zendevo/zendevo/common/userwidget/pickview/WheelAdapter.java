/*
 * Contract between WheelView and its items: how many there are, the text at each index, and the
 * widest text length used for sizing.
 */
package com.zendevo.zendevo.common.userwidget.pickview;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    /**
     * The longest item in characters; the wheel is measured for it.
     */
    int getMaximumLength();
}
