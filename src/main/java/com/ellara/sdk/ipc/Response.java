/*
 * Mutable out-parameter: a getter writes its single int into result.
 */
package com.ellara.sdk.ipc;

/**
 * Holder for the single value that a device getter writes back, for example the volume or the
 * LED switch.
 */
public class Response {
	public int result;
}
