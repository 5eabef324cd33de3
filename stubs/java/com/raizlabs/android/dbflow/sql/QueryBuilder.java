/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: only the members
 * this app calls, on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /**
     * Wraps a bare name in backticks; a quoted name is left as it is.
     */
    public static String quoteIfNeeded(String name) {
        if (name != null && !name.startsWith("`")) {
            return "`" + name.replace(".", "`.`") + "`";
        }
        return name;
    }
}
