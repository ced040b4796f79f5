/*
 * Builds the SQL for tab_systemmsg: a select of all system messages with the highest seqno first,
 * plus mark-read and delete statements that pass the message id as a bind argument.
 */
package com.zendevo.zendevo.common.check;

/**
 * Statements over tab_systemmsg, the system messages from the cloud.
 */
public class MessageDbKey {

    public static String getSelectSql() {
        return "SELECT * FROM tab_systemmsg ORDER BY seqno DESC";
    }

    public static SqlStatement toReadKey(String id) {
        return new SqlStatement("UPDATE tab_systemmsg SET read=1 WHERE id=?", id);
    }

    public static SqlStatement toDeleteKey(String id) {
        return new SqlStatement("DELETE FROM tab_systemmsg WHERE id=?", id);
    }
}
