package garrevik.paradva.translattionmaster.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import garrevik.paradva.translattionmaster.model.Histroy_Table;

/**
 * The definition of AppDatabase that DBFlow's annotation processor would generate: it names the
 * database and registers its tables.
 */
public final class AppDatabase_Database extends DatabaseDefinition {

    public AppDatabase_Database() {
        addModelAdapter(new Histroy_Table(this));
    }

    @Override
    public String getDatabaseName() {
        return AppDatabase.NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return AppDatabase.VERSION;
    }
}
