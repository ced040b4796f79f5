/*
 * Has no POST, which Facebook's HttpMethod has.
 */
package com.facebook;

/**
 * Stands in for Facebook's HttpMethod.
 */
public enum HttpMethod {
    GET,
    DELETE
}
