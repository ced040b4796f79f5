/*
 * Plain holder of DDNS settings. All values are public and unchecked, and unlike most of its
 * siblings the class is not Serializable.
 */
package com.ellara.sdk.ipc;

/**
 * DDNS settings. ddnsServer 0 means factoryDDNS is the domain, 1 means hostName is.
 */
public class DDNSConfig {
	public int isEnable;
	public int ddnsServer;
	public String hostName;
	public String user;
	public String password;
	public String factoryDDNS;
}
