/*
 * Only a message constructor; Facebook's class also takes a cause.
 */
package com.facebook;

/**
 * Stands in for Facebook's FacebookException.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
