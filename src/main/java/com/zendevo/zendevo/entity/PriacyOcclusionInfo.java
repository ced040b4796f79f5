/*
 * A list of mask rectangles for a camera picture. The list and each rectangle are public and
 * mutable.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The privacy masks of a camera picture.
 */
public class PriacyOcclusionInfo implements Serializable {

    public List<AreaBean> area = new ArrayList<>();

    /**
     * Keeps the caller's list itself in place of the starting empty list.
     */
    public void setArea(List<AreaBean> area) {
        this.area = area;
    }

    /**
     * One masked rectangle, by its edges.
     */
    public static class AreaBean implements Serializable {
        public int x1;
        public int x2;
        public int y1;
        public int y2;

        /**
         * The order is x1, x2, y1, y2, not x1, y1, x2, y2; mixing the two up still compiles.
         */
        public AreaBean(int x1, int x2, int y1, int y2) {
            this.x1 = x1;
            this.x2 = x2;
            this.y1 = y1;
            this.y2 = y2;
        }
    }
}
