package com.zendevo.zendevo.common.check;

/**
 * Statements over face_detect_message, the face pictures of face alarms (device MACs are stored
 * there as they are).
 */
public class MacKeys {

    /**
     * Deletes the face pictures of one alarm message.
     */
    public static SqlStatement keyOf(String messageId) {
        return new SqlStatement("DELETE FROM face_detect_message WHERE messageId=?", messageId);
    }

    /**
     * Deletes the face pictures of one device.
     */
    public static SqlStatement forMac(String mac) {
        return new SqlStatement("DELETE FROM face_detect_message WHERE deviceMac=?", mac);
    }
}
