/*
 * Serializable holder of two int switches, one for detection and one for tracking.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Pedestrian (human shape) detection, and whether the camera follows a detected person.
 */
public class PedestrianDetectConfig implements Serializable {
	public int isEnable;
	public int isTrackEnable;
}
