/*
 * Light mode choices whose toString gives the assigned code, 0 to 4, instead of the constant name.
 */
package com.zendevo.zendevo.entity;

public enum EWhiteLightMode {

    AUTO(0),
    MANUEL(1),
    SCHEDULE(2),
    OPEN(3),
    CLOSE(4);
    
    private int _mode = 0;
    
    EWhiteLightMode(int mode) {
        _mode = mode;
    }
    
    public String toString() {
        return String.valueOf(_mode);
    }
}
