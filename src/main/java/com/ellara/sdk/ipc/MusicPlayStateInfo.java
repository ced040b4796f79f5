/*
 * Serializable snapshot of the player state. listName starts empty rather than null, so it can be
 * shown right away.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * State of the lullaby player of a camera: play mode, index in the list, and list name.
 */
public class MusicPlayStateInfo implements Serializable {
	public int musicTotal;
	public int mode;
	public int index;
	public int isPlaying;
	public String listName = "";
}
