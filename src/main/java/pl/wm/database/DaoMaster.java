/*
 * Sets up the greenDAO schema of the guide database. The DAO_CLASSES list drives table creation,
 * dropping and DAO registration, and every session built from the master gets its own
 * configuration of each listed DAO. Opening the database through OpenHelper creates the guide
 * tables plus the two user tables. DevOpenHelper's upgrade drops only the listed tables and then
 * recreates everything, and IF NOT EXISTS lets existing user tables keep their rows.
 */
package pl.wm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs. The user tables (favourites and quest answers) are created
 * with the guide tables but are never dropped, so the user's own state outlives a schema upgrade.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * The single list of DAO classes. A new entity's DAO must be added here to be created, dropped
     * and registered, and DaoSession must also build a DAO for it.
     */
    private static final Class[] DAO_CLASSES = {
            objectsDao.class,
            areaDao.class,
            objects_categoryDao.class,
            questsDao.class,
            quests_pointsDao.class,
            quests_questionsDao.class,
            quests_answersDao.class,
            quests_badgesDao.class,
            trailsDao.class,
            trails_typeDao.class,
            listsDao.class,
            lists_categoriesDao.class,
            lists_elementsDao.class,
            eventsDao.class,
            menusDao.class,
            trails_pointsDao.class,
    };

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each listed class's table is created through EntityDao.createTable, and the user tables
        // follow.
        for (Class daoClass : DAO_CLASSES) {
            EntityDao.createTable(db, ifNotExists, daoClass);
        }
        createUserTables(db);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Only the listed DAO tables are dropped; user_favourites and user_answers are not in the
        // list and are left alone.
        for (Class daoClass : DAO_CLASSES) {
            EntityDao.dropTable(db, ifExists, daoClass);
        }
    }

    /** Creates the user's own tables, which the guide download never touches. */
    public static void createUserTables(SQLiteDatabase db) {
        // Favourites are keyed by module and item id together, so an item id can appear once per
        // module, and a second identical pair violates the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"user_favourites\" (" + //
                "\"module\" TEXT NOT NULL," + //
                "\"item_id\" INTEGER NOT NULL," + //
                "PRIMARY KEY (\"module\", \"item_id\"));");
        // question_id is the key, so each question keeps at most one stored answer; answer_id may
        // be null, but score may not.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"user_answers\" (" + //
                "\"question_id\" INTEGER PRIMARY KEY," + //
                "\"answer_id\" INTEGER," + //
                "\"score\" INTEGER NOT NULL);");
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SCHEMA_VERSION is handed to SQLiteOpenHelper, which calls onCreate for a new
            // database file and onUpgrade when the stored version is lower.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because a freshly created database has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all guide tables on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing ifExists as true means a missing table does not stop the upgrade; onCreate
            // then rebuilds the guide tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registering fills the daoConfigMap that sessions clone from, so a DAO class left out
        // here has no configuration for DaoSession.
        for (Class daoClass : DAO_CLASSES) {
            registerDaoClass(daoClass);
        }
    }

    public DaoSession newSession() {
        // In Session scope, entities loaded within one session are cached by key and returned as
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
