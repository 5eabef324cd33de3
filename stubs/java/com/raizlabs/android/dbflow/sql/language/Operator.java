/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: only the members
 * this app calls, on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * A column equal to a value, which goes to SQLite as a bound argument.
 */
public class Operator<T> {

    final IProperty property;
    final T value;

    public Operator(IProperty property, T value) {
        this.property = property;
        this.value = value;
    }
}
