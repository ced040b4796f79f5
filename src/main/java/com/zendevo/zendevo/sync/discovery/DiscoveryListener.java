/*
 * One call per finished search, with its result code, a count and the NVR_Node entries found.
 */
package com.zendevo.zendevo.sync.discovery;

import com.ellara.sdk.nvr.NVR_Node;

/**
 * Receives the NVRs and base stations that a local network search found.
 */
public interface DiscoveryListener {
    void onDiscovered(int result, int count, NVR_Node[] nodes);
}
