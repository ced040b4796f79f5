/*
 * Extracts an unsigned bit field from a single byte.
 */
package com.ellara.util;

/**
 * Bit fields of single bytes, as the cloud record map packs them.
 */
public class ByteUtil {

	/** The length bits of b that start at bit offset (0 is the lowest), as an unsigned value. */
	public static int getBits(byte b, byte offset, byte length) {
		// b & 0xFF removes sign extension first. For example, b 0xB4 with offset 2 and length 3
		// gives 0b101 = 5.
		return ((b & 0xFF) >> offset) & ((1 << length) - 1);
	}
}
