/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: only the members
 * this app calls, on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup {

    private final StringBuilder query = new StringBuilder();
    final List<String> args = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(Operator<?> operator) {
        if (query.length() > 0) {
            query.append(" AND ");
        }
        query.append(operator.property.getQuery()).append("=?");
        args.add(String.valueOf(operator.value));
        return this;
    }

    public String getQuery() {
        return query.toString();
    }
}
