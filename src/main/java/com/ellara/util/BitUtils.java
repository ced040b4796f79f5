/*
 * Converts between packed int switch words and arrays of single switches.
 */
package com.ellara.util;

/**
 * Bit helpers for the device's packed switch values. Index 0 is the lowest bit.
 */
public class BitUtils {

	/** 1 when bit index of value is set, else 0. */
	public static int getBit(int value, int index) {
		// For value 6 (binary 110), index 1 gives 1 and index 0 gives 0.
		return (value >> index) & 1;
	}

	/** Packs switches (each 0 or 1) into an int, switch i at bit i. */
	public static int bitsToInt(byte[] bits) {
		int value = 0;
		for (int i = 0; i < bits.length; i++) {
			if (bits[i] != 0) {
				// Any non-zero entry counts as on, so {1,0,1} packs to 5. An entry at index 32 or
				// above lands on bit index mod 32, because Java masks the shift count.
				value |= 1 << i;
			}
		}
		return value;
	}

	/** The lowest count bits of value as switches, bit i in entry i; the reverse of bitsToInt. */
	public static byte[] intToBits(int value, int count) {
		byte[] bits = new byte[count];
		for (int i = 0; i < count; i++) {
			bits[i] = (byte) getBit(value, i);
		}
		return bits;
	}
}
