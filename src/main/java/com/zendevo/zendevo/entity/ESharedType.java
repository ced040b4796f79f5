/*
 * Sharing states, each tied to an int from 0 to 2 that value() returns.
 */
package com.zendevo.zendevo.entity;

public enum ESharedType {
    NOT_SHARE(0),
    SHARE(1),
    SHARED(2);
    
    private int _type;
    
    ESharedType(int type) {
        _type = type;
    }
    
    public int value() {
        return _type;
    }
}
