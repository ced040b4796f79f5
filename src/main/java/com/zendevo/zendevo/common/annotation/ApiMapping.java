/*
 * With SOURCE retention the annotation is absent at run time, so no code can read it by
 * reflection, and it serves only as documentation.
 */
package com.zendevo.zendevo.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the device command that a method reads or writes.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface ApiMapping {
    String value();
}
