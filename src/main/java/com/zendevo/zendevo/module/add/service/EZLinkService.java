/*
 * Holds only the two broadcast action strings. The private constructor keeps the class from being
 * instantiated.
 */
package com.zendevo.zendevo.module.add.service;

/**
 * The broadcasts of the EZLink set-up, where a camera is found on the LAN by its UID while it is
 * being added.
 */
public final class EZLinkService {
    /** Sent when the search is started again from the failed panel. */
    public static final String EZLINK_ACTION = "com.zendevo.cloudipc.action.EZLINK";
    /** Sent when the search has reported, found or not. */
    public static final String ACTION_EZLINK_FINISHED = "com.zendevo.cloudipc.action.EZLINK_FINISHED";

    private EZLinkService() {
    }
}
