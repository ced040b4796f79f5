/*
 * Has no getId, which Firebase's InstanceIdResult has.
 */
package com.google.firebase.iid;

/**
 * Stands in for Firebase's InstanceIdResult.
 */
public interface InstanceIdResult {

    String getToken();
}
