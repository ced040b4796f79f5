/*
 * A count plus an array of discovered nodes, both public and both set by the caller.
 */
package com.zendevo.zendevo.entity;

import com.ivyio.sdk.DiscoveryNode;

public class DiscoveryNodeList {

	public int nodeCount;
	public DiscoveryNode[] nodeList;
}
