/*
 * One method per outcome.
 */
package com.facebook;

/**
 * Stands in for Facebook's FacebookCallback.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
