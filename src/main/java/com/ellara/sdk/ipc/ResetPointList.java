/*
 * Holds the preset names. pointCnt is stored apart from pointName, and pointName starts empty so
 * it can be looped over before any reply fills it.
 */
package com.ellara.sdk.ipc;

/**
 * Preset points of a PT camera, with the device result of the last list request.
 */
public class ResetPointList {
	public int result;
	public int pointCnt;
	public String[] pointName = new String[0];
}
