package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for xUtils 2's WhereBuilder: a SQL where clause with its arguments (b() alone matches every row). */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public static WhereBuilder b() { return new WhereBuilder(); }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().add("", column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) { return add(" AND ", column, op, value); }

    public WhereBuilder or(String column, String op, Object value) { return add(" OR ", column, op, value); }

    private WhereBuilder add(String join, String column, String op, Object value) {
        if (sql.length() > 0) sql.append(join);
        String o = "==".equals(op) ? "=" : op;
        if (value == null) {
            sql.append('"').append(column).append('"').append("=".equals(o) ? " IS NULL" : " IS NOT NULL");
        } else {
            sql.append('"').append(column).append("\" ").append(o).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    /** The clause, or null when it matches every row. */
    public String getWhere() { return sql.length() == 0 ? null : sql.toString(); }

    public String[] getArgs() { return args.toArray(new String[0]); }

    @Override public String toString() { return sql.toString(); }
}
