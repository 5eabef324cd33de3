/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: only the members
 * this app calls, on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /**
     * The column as it stands in a query.
     */
    String getQuery();
}
