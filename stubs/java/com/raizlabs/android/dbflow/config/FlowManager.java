/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: only the members
 * this app calls, on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public final class FlowManager {

    private static Context context;
    private static final List<DatabaseDefinition> databases = new ArrayList<>();

    /**
     * Starts a new set of databases; an earlier set is closed.
     */
    public static synchronized void init(Context appContext, DatabaseDefinition... definitions) {
        for (DatabaseDefinition definition : databases) {
            definition.close();
        }
        databases.clear();
        context = appContext.getApplicationContext();
        for (DatabaseDefinition definition : definitions) {
            databases.add(definition);
        }
    }

    public static Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        for (DatabaseDefinition definition : databases) {
            ModelAdapter<T> adapter = definition.getModelAdapterForTable(table);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("No table registered for " + table.getName());
    }
}
