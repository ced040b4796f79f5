package com.zendevo.zendevo.common.check;

/**
 * One SQL statement with its values kept apart as bind arguments, as AlarmKeys, MacKeys and
 * MessageDbKey build them for AlarmStore.
 */
public class SqlStatement {

    public final String sql;
    public final String[] args;

    public SqlStatement(String sql, String... args) {
        this.sql = sql;
        this.args = args;
    }
}
