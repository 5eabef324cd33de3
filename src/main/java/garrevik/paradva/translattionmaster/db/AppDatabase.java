/*
 * Holds two constants: a database name string and an integer version.
 */
package garrevik.paradva.translattionmaster.db;

public class AppDatabase {

    public static final String NAME = "AppDatabase";

    public static final int VERSION = 2;
}
