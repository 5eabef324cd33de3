/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: only the members
 * this app calls, on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Inserts without the id, then gives the model the id that SQLite chose.
 */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public long insert(T model, DatabaseWrapper wrapper) {
        long id;
        try (DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getInsertStatementQuery())) {
            modelAdapter.bindToInsertStatement(statement, model, 0);
            id = statement.executeInsert();
        }
        if (id > -1) {
            modelAdapter.updateAutoIncrement(model, id);
        }
        return id;
    }
}
