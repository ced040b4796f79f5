/*
 * Lets a caller wipe what a view has drawn, such as the face outline.
 */
package com.zendevo.zendevo.module.face;

/**
 * A view whose drawing can be wiped.
 */
public interface Clearable {
    void clear();
}
