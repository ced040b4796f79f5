/*
 * Turns a channel number into its search bit: 0 gives 1, and 3 gives 8.
 */
package com.zendevo.zendevo.util.channel;

/**
 * NVR channels as the device's record search takes them.
 */
public class ChannelUtil {

    /**
     * The search names channels as a bit mask: channel n is bit n.
     */
    public static int toSearchChannel(int channel) {
        return 1 << channel;
    }
}
