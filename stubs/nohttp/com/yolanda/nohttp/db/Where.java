// Stand-in for NoHttp's com.yolanda.nohttp.db.Where (NoHttp is not served by Maven Central):
// builds the text of an SQL WHERE clause; values are written as SQL literals, strings escaped.
package com.yolanda.nohttp.db;

import android.database.DatabaseUtils;

public class Where {
    private final StringBuilder builder = new StringBuilder();

    public enum Options {
        EQUAL(" = ");

        private final String sql;

        Options(String sql) {
            this.sql = sql;
        }
    }

    public Where() {
    }

    public Where(String column, Options op, Object value) {
        append(column, op, value);
    }

    public Where and(String column, Options op, Object value) {
        return join(" AND ").append(column, op, value);
    }

    public Where or(String column, Options op, Object value) {
        return join(" OR ").append(column, op, value);
    }

    public Where orNull(String column) {
        join(" OR ").builder.append(column).append(" IS NULL");
        return this;
    }

    /** Joins a raw condition, in brackets, with AND. */
    public Where andSql(String sql) {
        join(" AND ").builder.append('(').append(sql).append(')');
        return this;
    }

    public Where andWhere(Where where) {
        join(" AND ").builder.append(where.get());
        return this;
    }

    /** Puts the whole clause so far in brackets. */
    public Where bracket() {
        builder.insert(0, '(').append(')');
        return this;
    }

    public String get() {
        return builder.toString();
    }

    @Override
    public String toString() {
        return get();
    }

    private Where join(String connector) {
        if (builder.length() > 0) builder.append(connector);
        return this;
    }

    private Where append(String column, Options op, Object value) {
        builder.append(column).append(op.sql);
        if (value instanceof Number) builder.append(value);
        else builder.append(DatabaseUtils.sqlEscapeString(String.valueOf(value)));
        return this;
    }
}
