/*
 * Process-wide SQLiteOpenHelper. getInstance builds it once from the application object, and the
 * first open runs onCreate to create every table in TABLES. Reads return an open Cursor that the
 * caller must close, or null on error. Writes accept raw SQL text, SqlStatement objects with bind
 * arguments, or lists of either, and a list can optionally run in one transaction. Most failures
 * are logged through Logger and reported as false, null or -1 rather than thrown.
 */
package com.zendevo.zendevo.common.check;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.Logger;

import java.util.List;

/**
 * The app's SQLite database: devices (camera, basestation, table_nvr, bpi), the signed-in account
 * (userinfo), alarm and system messages (tab_alarmmsg, tab_systemmsg) and faces (base_face_info,
 * face_detect_message). AppDatabaseDao reads and writes it; the Keys classes build statements for it.
 */
public class AlarmStore extends SQLiteOpenHelper {

    private static final String TAG = "AlarmStore";
    private static final String DB_NAME = "cloudipc.db";
    /**
     * While this stays 1, onUpgrade is not called for databases created at this version. Raising
     * it makes the next open call onUpgrade.
     */
    private static final int DB_VERSION = 1;

    /**
     * Every entry uses IF NOT EXISTS, so running the list again leaves existing tables and rows as
     * they are and only adds missing tables. seqno AUTOINCREMENT ids are not reused after a
     * delete.
     */
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS camera (seqno INTEGER PRIMARY KEY AUTOINCREMENT, Id TEXT, userid TEXT,"
                    + " macAddr TEXT, ipcUid TEXT, migratedUid TEXT, username TEXT, password TEXT, additionInfo TEXT,"
                    + " ddns TEXT, ddnsPort INTEGER DEFAULT 0, ip TEXT, ipPort INTEGER DEFAULT 0,"
                    + " ipMediaPort INTEGER DEFAULT 0, productType INTEGER DEFAULT 0, deviceType INTEGER DEFAULT 0,"
                    + " deviceName TEXT, supportP2p INTEGER DEFAULT 0, hasusertag INTEGER DEFAULT 0, appVersion TEXT,"
                    + " sysVersion TEXT, productName TEXT, playtimes INTEGER DEFAULT 0, priority INTEGER DEFAULT 0,"
                    + " shareType INTEGER DEFAULT 0, connectType INTEGER DEFAULT 0, p2pConnectType INTEGER DEFAULT 0,"
                    + " streamType INTEGER DEFAULT 0, firstclick INTEGER DEFAULT 0, freeCloudSwitch INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS basestation (seqno INTEGER PRIMARY KEY AUTOINCREMENT, Id TEXT, userid TEXT,"
                    + " macAddr TEXT, uid TEXT, username TEXT, password TEXT, additionInfo TEXT,"
                    + " productType INTEGER DEFAULT 0, deviceName TEXT, hasusertag INTEGER DEFAULT 0,"
                    + " playtimes INTEGER DEFAULT 0, channelCount INTEGER DEFAULT 0, ip TEXT, ipPort INTEGER DEFAULT 0,"
                    + " priority INTEGER DEFAULT 0, productName TEXT, appVersion TEXT, sysVersion TEXT,"
                    + " p2pConnectType INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS table_nvr (seqno INTEGER PRIMARY KEY AUTOINCREMENT, Id TEXT, userid TEXT,"
                    + " macAddr TEXT, uid TEXT, username TEXT, password TEXT, additionInfo TEXT, productType TEXT,"
                    + " deviceName TEXT, playtimes INTEGER DEFAULT 0, channelCount INTEGER DEFAULT 0, ip TEXT,"
                    + " ipPort INTEGER DEFAULT 0, priority INTEGER DEFAULT 0, p2pConnectType INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS bpi (seqno INTEGER PRIMARY KEY AUTOINCREMENT, macAddr TEXT, uid TEXT,"
                    + " additionInfo TEXT, deviceName TEXT, channel INTEGER DEFAULT 0, station_mac TEXT, userId TEXT,"
                    + " device_status INTEGER DEFAULT 0, wifi_level INTEGER DEFAULT 0, battery_status INTEGER DEFAULT 0,"
                    + " battery_level INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS userinfo (userid TEXT PRIMARY KEY, username TEXT, zone TEXT, url TEXT,"
                    + " sendMsgUrl TEXT, usertag TEXT, storeUrl TEXT, storeTag TEXT)",
            "CREATE TABLE IF NOT EXISTS tab_alarmmsg (seqno INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER DEFAULT 0,"
                    + " mac TEXT, stationMac TEXT, chn INTEGER DEFAULT 0, title TEXT, message TEXT, date TEXT,"
                    + " times TEXT, msgId TEXT, usertag TEXT, media TEXT, mediaReseve TEXT, mediaId TEXT, mediaRes TEXT,"
                    + " mediaPre TEXT, devType INTEGER DEFAULT 0, read INTEGER DEFAULT 0, answer INTEGER DEFAULT 0,"
                    + " createdate TEXT DEFAULT CURRENT_TIMESTAMP)",
            "CREATE TABLE IF NOT EXISTS tab_systemmsg (seqno INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE,"
                    + " valid INTEGER DEFAULT 0, ipcMac TEXT, title TEXT, dataParam TEXT, description TEXT, mac TEXT,"
                    + " devName TEXT, code TEXT, usertag TEXT, type TEXT, url TEXT, read INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS base_face_info (seqno INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT,"
                    + " baseId TEXT UNIQUE, faceName TEXT, faceFilePath TEXT, createdate TEXT DEFAULT CURRENT_TIMESTAMP)",
            "CREATE TABLE IF NOT EXISTS face_detect_message (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " baseFaceId TEXT, messageId TEXT, picFilePath TEXT, deviceMac TEXT, createdate TEXT, userid TEXT)"
    };

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AlarmStore instance;

    private AlarmStore(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized, so two threads racing on the first call still share one helper. It is built on
     * the application object, so it holds no screen.
     */
    public static synchronized AlarmStore getInstance() {
        if (instance == null) {
            instance = new AlarmStore(ZendevoApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, inside the transaction that the
        // helper opens for it.
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only re-runs the CREATE statements. New tables appear, but columns added to
        // the definition of an existing table are not applied to it.
        onCreate(db);
    }

    /**
     * The caller owns the returned Cursor and must close it. null means the query threw and was
     * logged, so callers need a null check, as tableExists does.
     */
    public Cursor rawQuery(String sql, String[] args) {
        try {
            return getReadableDatabase().rawQuery(sql, args);
        } catch (Exception e) {
            Logger.logException(TAG, "rawQuery " + sql, e);
            return null;
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] args,
                        String groupBy, String having, String orderBy) {
        try {
            return getReadableDatabase().query(table, columns, selection, args, groupBy, having, orderBy);
        } catch (Exception e) {
            Logger.logException(TAG, "query " + table, e);
            return null;
        }
    }

    public boolean tableExists(String table) {
        // The name is bound, not spliced. A missing table gives zero rows and false, and a query
        // failure also gives false.
        Cursor c = rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        if (c == null) {
            return false;
        }
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /**
     * Runs a statement whose values AppDatabaseDao has already written into the text.
     */
    public boolean executeUpdate(String sql) {
        try {
            // Runs the text as it is with no bind arguments, so any values must already be escaped
            // inside it. Each call runs one statement.
            getWritableDatabase().execSQL(sql);
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, "executeUpdate " + sql, e);
            return false;
        }
    }

    /**
     * Runs one statement with its bind arguments.
     */
    public boolean execute(SqlStatement statement) {
        try {
            // statement.args are bound to the ? placeholders in order. Any error while binding or
            // running is logged and returns false.
            getWritableDatabase().execSQL(statement.sql, statement.args);
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, "execute " + statement.sql, e);
            return false;
        }
    }

    /**
     * Runs the statements in order; inTransaction makes them all-or-nothing.
     */
    public boolean execute(List<SqlStatement> statements, boolean inTransaction) {
        SQLiteDatabase db = getWritableDatabase();
        // Without a transaction, each statement commits on its own, so a failure partway leaves
        // the earlier statements applied.
        if (inTransaction) {
            db.beginTransaction();
        }
        try {
            for (SqlStatement statement : statements) {
                db.execSQL(statement.sql, statement.args);
            }
            if (inTransaction) {
                // Reached only when every statement has run. An exception skips it, so
                // endTransaction in finally rolls the whole batch back.
                db.setTransactionSuccessful();
            }
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, "execute batch", e);
            return false;
        } finally {
            if (inTransaction) {
                db.endTransaction();
            }
        }
    }

    /**
     * Runs the statements in order, skipping empty slots; inTransaction makes them all-or-nothing.
     */
    public boolean executeBatch(String[] sqls, boolean inTransaction) {
        SQLiteDatabase db = getWritableDatabase();
        if (inTransaction) {
            db.beginTransaction();
        }
        try {
            for (String sql : sqls) {
                // Null or empty entries are skipped rather than run, so callers can leave gaps in
                // the array.
                if (!TextUtils.isEmpty(sql)) {
                    db.execSQL(sql);
                }
            }
            if (inTransaction) {
                db.setTransactionSuccessful();
            }
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, "executeBatch", e);
            return false;
        } finally {
            if (inTransaction) {
                db.endTransaction();
            }
        }
    }

    public boolean executeBatchList(List<String> sqls, boolean inTransaction) {
        // Copies the list into an array and hands it to executeBatch, so empty entries and
        // transactions are handled the same way.
        return executeBatch(sqls.toArray(new String[0]), inTransaction);
    }

    public boolean delete(String table, String where, String[] args) {
        try {
            // delete returns the number of rows removed, which is never negative, so this is true
            // whenever nothing threw, even when no row matched. A null where deletes every row.
            return getWritableDatabase().delete(table, where, args) >= 0;
        } catch (Exception e) {
            Logger.logException(TAG, "delete " + table, e);
            return false;
        }
    }

    /**
     * Inserts the row, replacing one that has the same primary or unique key. Returns the row id,
     * or -1 on failure.
     */
    public long insertOrReplace(String table, ContentValues values) {
        try {
            // When a primary or unique key clashes, SQLite deletes the old row and inserts this
            // one. Columns missing from values fall back to their defaults, and unless values
            // carries seqno, the row gets a new seqno.
            return getWritableDatabase().insertWithOnConflict(table, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Logger.logException(TAG, "insertOrReplace " + table, e);
            return -1;
        }
    }

    /**
     * Stores a received alarm message. A message already stored under the same message id for the
     * same device is updated in place, so a push that arrives twice is kept once. Returns the row
     * id (seqno), or -1 on failure.
     */
    public long insertOrUpdate(ContentValues values, String msgId, String mac) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Without a msgId there is no duplicate check, so the message is always inserted as a
            // new row.
            if (!TextUtils.isEmpty(msgId)) {
                // The duplicate check compares the "mac" already inside values exactly as it is
                // stored. The mac argument appears only in the log message.
                String[] args = {msgId, values.getAsString("mac")};
                Cursor c = db.rawQuery("SELECT seqno FROM tab_alarmmsg WHERE msgId=? AND mac=?", args);
                try {
                    if (c.moveToFirst()) {
                        long seqno = c.getLong(0);
                        // Only the columns present in values are overwritten, so read and answer
                        // keep their stored values unless values sets them. If several rows match,
                        // only the first one returned is updated.
                        db.update("tab_alarmmsg", values, "seqno=?", new String[]{String.valueOf(seqno)});
                        return seqno;
                    }
                } finally {
                    c.close();
                }
            }
            // insert returns the new seqno, or -1 when SQLite rejects the row.
            return db.insert("tab_alarmmsg", null, values);
        } catch (Exception e) {
            Logger.logException(TAG, "insertOrUpdate " + mac, e);
            return -1;
        }
    }
}
