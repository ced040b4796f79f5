/*
 * Serializable holder of one int switch for human detection.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Human detection alarm; enable is 1 when it is on.
 */
public class HumanDetectConfig implements Serializable {
	public int enable;
}
