/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: only the members
 * this app calls, on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement on one table, with an optional WHERE clause whose values are bound.
 */
public class From<T> {

    private final String statement;
    private final ModelAdapter<T> adapter;
    private OperatorGroup where = OperatorGroup.clause();

    From(String statement, Class<T> table) {
        this.statement = statement;
        adapter = FlowManager.getModelAdapter(table);
    }

    public From<T> where(OperatorGroup group) {
        where = group;
        return this;
    }

    private String getQuery() {
        String query = statement + " FROM " + adapter.getTableName();
        return where.getQuery().isEmpty() ? query : query + " WHERE " + where.getQuery();
    }

    private FlowCursor query(DatabaseWrapper wrapper) {
        return wrapper.rawQuery(getQuery(), where.args.toArray(new String[0]));
    }

    /**
     * For a count: whether it is above 0.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = query(wrapper)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = query(adapter.getDatabaseDefinition().getWritableDatabase())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    public void execute() {
        adapter.getDatabaseDefinition().getWritableDatabase().execSQL(getQuery(), where.args.toArray());
    }
}
