/*
 * Plain discovery record of one device: its identity, network settings, ports and versions, each
 * unset until filled.
 */
package com.ellara.sdk.nvr;

/**
 * An NVR or base station found on the local network.
 */
public class NVR_Node {
	public String uid;
	public String mac;
	public String name;
	public String ip;
	public String mask;
	public String gateway;
	public String dns;
	public int type;
	public int port;
	public int mediaPort;
	public String sys_ver;
	public String app_ver;
	public int dhcp_enabled;
}
