/*
 * Holds only a camera's P2P uid, which stays null until it is set.
 */
package com.ellara.sdk.ipc;

/**
 * P2P identity of a camera.
 */
public class P2PInfo {
	public String uid;
}
