package com.freshchat.consumer.sdk.service.sync.options;

/**
 * Stands in for Freshchat's SyncPriority.
 */
public enum SyncPriority {
    NORMAL
}
