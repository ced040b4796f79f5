/*
 * Serializable holder of one int switch for sound detection.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Sound detection alarm; enable is 1 when it is on.
 */
public class AudioDetectConfig implements Serializable {
	public int enable;
}
