/*
 * Plain holder of a camera's web port number and media port number.
 */
package com.ellara.sdk.ipc;

/**
 * Ports of a camera.
 */
public class PortInfo {
	public int webPort;
	public int mediaPort;
}
