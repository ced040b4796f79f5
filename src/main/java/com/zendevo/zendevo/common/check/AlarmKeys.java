/*
 * Builds SqlStatement objects that read, mark or delete rows of tab_alarmmsg, and never touches
 * the database itself. Every value is passed as a bind argument rather than spliced into the SQL
 * text. The list, mark-all and date queries share one WHERE builder. It always scopes rows by the
 * encrypted user tag, then adds one clause per filter given, so arguments are appended in the same
 * order as their placeholders.
 */
package com.zendevo.zendevo.common.check;

import android.text.TextUtils;

import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.util.PasswordCrypto;

import java.util.ArrayList;
import java.util.List;

/**
 * Statements over tab_alarmmsg, the alarm messages of the signed-in user. MACs and the user tag
 * are stored encrypted (PasswordCrypto), so they are encrypted here before they are compared.
 * An alert type of 0 means every type; a date comes as "yyyyMMdd" or as the date button's label
 * (CalendarUtils.formatDate) and is compared as "yyyyMMdd".
 */
public class AlarmKeys {

    /**
     * Marks a call alarm (its row id, as the call screens get it) answered and read.
     */
    public static SqlStatement build(String callTag) {
        // callTag must be the row's seqno as text. No user tag check is needed, because seqno is
        // the primary key and picks exactly one row.
        return new SqlStatement("UPDATE tab_alarmmsg SET answer=1, read=1 WHERE seqno=?", callTag);
    }

    /**
     * Marks one alarm read.
     */
    public static SqlStatement keyOfAlarm(MessageAlarm alarm) {
        // The alarm's DB id is bound as its seqno, so the alarm must have come from a row of this
        // table.
        return new SqlStatement("UPDATE tab_alarmmsg SET read=1 WHERE seqno=?", String.valueOf(alarm.getDBID()));
    }

    /**
     * Deletes the alarm a device sent at the given time.
     */
    public static SqlStatement keyOf(String times, String mac) {
        // Only mac and the user tag are encrypted. times is compared as plain text.
        return new SqlStatement("DELETE FROM tab_alarmmsg WHERE times=? AND mac=? AND usertag=?",
                times, PasswordCrypto.encrypt(mac), userTag());
    }

    public static SqlStatement forCamera(Camera camera) {
        return new SqlStatement("DELETE FROM tab_alarmmsg WHERE mac=? AND usertag=?",
                PasswordCrypto.encrypt(camera.getMacAddr()), userTag());
    }

    public static SqlStatement forBpi(BpiInfo bpi) {
        // Matches on both the device MAC and its station MAC, so alarms from the same device MAC
        // under another station are kept.
        return new SqlStatement("DELETE FROM tab_alarmmsg WHERE mac=? AND stationMac=? AND usertag=?",
                PasswordCrypto.encrypt(bpi.getMacAddr()), PasswordCrypto.encrypt(bpi.getStation_mac()), userTag());
    }

    public static SqlStatement forNvr(NVR nvr) {
        return new SqlStatement("DELETE FROM tab_alarmmsg WHERE mac=? AND usertag=?",
                PasswordCrypto.encrypt(nvr.getMacAddr()), userTag());
    }

    /**
     * Marks read every alarm that the alarm list shows for this device, date and alert type.
     */
    public static SqlStatement markAllRead(String deviceMac, String baseMac, String date, int alertType) {
        // where() appends to args while it builds the clause, so the list must be empty when
        // passed in.
        List<String> args = new ArrayList<>();
        String where = where(deviceMac, baseMac, date, alertType, args);
        return new SqlStatement("UPDATE tab_alarmmsg SET read=1" + where, args.toArray(new String[0]));
    }

    /**
     * The alarms of one device (or all devices), date and alert type, newest first.
     */
    public static SqlStatement buildAlarmQuery(String deviceMac, String baseMac, String date, int alertType) {
        List<String> args = new ArrayList<>();
        String where = where(deviceMac, baseMac, date, alertType, args);
        // Sorting the date text gives newest first because the stored format puts the year first.
        return new SqlStatement("SELECT * FROM tab_alarmmsg" + where + " ORDER BY date DESC",
                args.toArray(new String[0]));
    }

    /**
     * The dates ("yyyy-MM-dd hh:mm:ss") of the alarms of one device (or all) and alert type,
     * newest first.
     */
    public static SqlStatement buildAlarmDateQuery(String deviceMac, String baseMac, int alertType) {
        List<String> args = new ArrayList<>();
        String where = where(deviceMac, baseMac, null, alertType, args);
        return new SqlStatement("SELECT date FROM tab_alarmmsg" + where + " ORDER BY date DESC",
                args.toArray(new String[0]));
    }

    private static String where(String deviceMac, String baseMac, String date, int alertType, List<String> args) {
        // The user tag is always the first placeholder and the first argument, so every query is
        // limited to the signed-in user's rows.
        StringBuilder sb = new StringBuilder(" WHERE usertag=?");
        args.add(userTag());
        if (!TextUtils.isEmpty(deviceMac)) {
            sb.append(" AND mac=?");
            args.add(PasswordCrypto.encrypt(deviceMac));
        }
        if (!TextUtils.isEmpty(baseMac)) {
            sb.append(" AND stationMac=?");
            args.add(PasswordCrypto.encrypt(baseMac));
        }
        if (!TextUtils.isEmpty(date)) {
            // Takes the first ten characters of the stored date and removes the dashes, so a value
            // shaped 'yyyy-MM-dd hh:mm:ss' compares as 'yyyyMMdd'.
            sb.append(" AND replace(substr(date,1,10),'-','')=?");
            // An eight-digit string is used as it is. Any other string is treated as a button
            // label and converted by CalendarUtils.toDateKey.
            args.add(date.matches("\\d{8}") ? date : CalendarUtils.toDateKey(date));
        }
        if (alertType != 0) {
            sb.append(" AND type=?");
            args.add(String.valueOf(alertType));
        }
        return sb.toString();
    }

    /**
     * Encrypts the current account's tag on every call, so it follows whichever user is signed in
     * when the statement is built.
     */
    private static String userTag() {
        return PasswordCrypto.encrypt(Account.getInstance().getUserTag());
    }
}
