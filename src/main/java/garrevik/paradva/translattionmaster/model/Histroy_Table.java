/*
 * Maps Histroy objects to the `Histroy` SQLite table for DBFlow. It supplies the CREATE, INSERT,
 * UPDATE and DELETE SQL and binds model fields to their placeholders. It also reads rows back into
 * models and reports the auto-increment id. The binding methods must match their queries'
 * placeholder order exactly, because positions are counted, not named. After an insert, DBFlow's
 * auto-increment saver hands the new key to updateAutoIncrement, which stores it in the model's
 * id.
 */
package garrevik.paradva.translattionmaster.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Each Property constant names a column for typed query clauses such as id.eq(...) in
 * getPrimaryConditionClause.
 */
public final class Histroy_Table extends ModelAdapter<Histroy> {
    public static final Property<Integer> id =
            new Property<Integer>(Histroy.class, "id");

    public static final Property<String> srcLan =
            new Property<String>(Histroy.class, "srcLan");

    public static final Property<String> desLan =
            new Property<String>(Histroy.class, "desLan");

    public static final Property<String> srcText =
            new Property<String>(Histroy.class, "srcText");

    public static final Property<String> DesText =
            new Property<String>(Histroy.class, "DesText");

    public static final Property<Integer> bookMark =
            new Property<Integer>(Histroy.class, "bookMark");

    /**
     * Listed in the table's column order. getAllColumnProperties returns this same array rather
     * than a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, srcLan, desLan, srcText, DesText, bookMark};

    public Histroy_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Histroy> getModelClass() {
        return Histroy.class;
    }

    /**
     * Quotes the name first, so both srcText and `srcText` match. Any other name throws
     * IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`srcText`":
                return srcText;
            case "`DesText`":
                return DesText;
            case "`id`":
                return id;
            case "`bookMark`":
                return bookMark;
            case "`desLan`":
                return desLan;
            case "`srcLan`":
                return srcLan;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(Histroy model, Number id) {
        model.id = id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(Histroy model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCreationQuery() {
        // id is declared INTEGER PRIMARY KEY AUTOINCREMENT, so inserts through
        // getInsertStatementQuery, which omit id, get a fresh key.
        return "CREATE TABLE IF NOT EXISTS `Histroy`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `srcLan` TEXT, `desLan` TEXT, `srcText` TEXT, `DesText` TEXT, `bookMark` INTEGER)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Histroy model, int start) {
        sqLiteStatement.bindStringOrNull(1 + start, model.srcLan);
        sqLiteStatement.bindStringOrNull(2 + start, model.desLan);
        sqLiteStatement.bindStringOrNull(3 + start, model.srcText);
        sqLiteStatement.bindStringOrNull(4 + start, model.DesText);
        sqLiteStatement.bindLong(5 + start, model.bookMark);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, Histroy model) {
        contentValues.put("`id`", model.id);
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Histroy model) {
        values.put("`srcLan`", model.srcLan);
        values.put("`desLan`", model.desLan);
        values.put("`srcText`", model.srcText);
        values.put("`DesText`", model.DesText);
        values.put("`bookMark`", model.bookMark);
    }

    @Override
    public final void bindToStatement(DatabaseStatement sqLiteStatement, Histroy model) {
        sqLiteStatement.bindLong(1, model.id);
        bindToInsertStatement(sqLiteStatement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Histroy model) {
        sqLiteStatement.bindLong(1, model.id);
        sqLiteStatement.bindStringOrNull(2, model.srcLan);
        sqLiteStatement.bindStringOrNull(3, model.desLan);
        sqLiteStatement.bindStringOrNull(4, model.srcText);
        sqLiteStatement.bindStringOrNull(5, model.DesText);
        sqLiteStatement.bindLong(6, model.bookMark);
        sqLiteStatement.bindLong(7, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Histroy model) {
        sqLiteStatement.bindLong(1, model.id);
    }

    @Override
    public final String getTableName() {
        return "`Histroy`";
    }

    @Override
    public final Histroy newInstance() {
        return new Histroy();
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so SQLite assigns it.
        return "INSERT INTO `Histroy`(`srcLan`,`desLan`,`srcText`,`DesText`,`bookMark`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Histroy` SET `id`=?,`srcLan`=?,`desLan`=?,`srcText`=?,`DesText`=?,`bookMark`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Histroy` WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id, so the row is written with the model's own key. bindToStatement fills it.
        return "INSERT INTO `Histroy`(`id`,`srcLan`,`desLan`,`srcText`,`DesText`,`bookMark`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, Histroy model) {
        model.id = flowCursor.getIntOrDefault("id");
        model.srcLan = flowCursor.getStringOrDefault("srcLan");
        model.desLan = flowCursor.getStringOrDefault("desLan");
        model.srcText = flowCursor.getStringOrDefault("srcText");
        model.DesText = flowCursor.getStringOrDefault("DesText");
        model.bookMark = flowCursor.getIntOrDefault("bookMark");
    }

    @Override
    public final boolean exists(Histroy model, DatabaseWrapper wrapper) {
        return model.id > 0 && SQLite.selectCountOf()
                .from(Histroy.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Histroy model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final ModelSaver<Histroy> createSingleModelSaver() {
        return new AutoIncrementModelSaver<Histroy>();
    }

}
