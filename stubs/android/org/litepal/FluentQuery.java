// Stand-in for LitePal (not served on any registry): the query built by LitePal.where(...), run as one
// SELECT with "?" arguments.
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the chained calls set and builds one SQL text only when find, max or min runs;
 * conditions[0] becomes the WHERE clause and the rest its arguments, and an offset without a limit
 * is written as LIMIT -1, which SQLite reads as no limit.
 */
public class FluentQuery {

    private final String[] conditions;
    private String orderBy;
    private Integer limit;
    private Integer offset;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(Schema.tableName(modelClass));
        appendWhere(sql);
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null || offset != null) {
            sql.append(" LIMIT ").append(limit != null ? limit : -1);
            if (offset != null) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().rawQuery(sql.toString(), LitePal.whereArgs(conditions))) {
            while (cursor.moveToNext()) {
                result.add(Schema.fromCursor(cursor, modelClass));
            }
        }
        return result;
    }

    /** MAX(column) over the matching rows, read as columnType (0 for a number type when no row matches). */
    public <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        return aggregate("MAX", modelClass, columnName, columnType);
    }

    public <T> T min(Class<?> modelClass, String columnName, Class<T> columnType) {
        return aggregate("MIN", modelClass, columnName, columnType);
    }

    @SuppressWarnings("unchecked")
    private <T> T aggregate(String function, Class<?> modelClass, String columnName, Class<T> columnType) {
        StringBuilder sql = new StringBuilder("SELECT ").append(function).append('(').append(columnName)
                .append(") FROM ").append(Schema.tableName(modelClass));
        appendWhere(sql);
        try (Cursor cursor = LitePal.getDatabase().rawQuery(sql.toString(), LitePal.whereArgs(conditions))) {
            cursor.moveToFirst();
            return (T) Schema.read(cursor, 0, columnType);
        }
    }

    private void appendWhere(StringBuilder sql) {
        String where = LitePal.whereClause(conditions);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
    }
}
