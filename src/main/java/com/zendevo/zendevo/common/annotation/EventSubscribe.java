/*
 * RUNTIME retention keeps it readable by reflection, so registry code can find subscriber methods
 * and match them by their tag string.
 */
package com.zendevo.zendevo.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen method that handles the event with this tag (see EventRegistry).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventSubscribe {
    String value();
}
