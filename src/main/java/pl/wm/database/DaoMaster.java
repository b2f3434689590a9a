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

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        objectsDao.createTable(db, ifNotExists);
        areaDao.createTable(db, ifNotExists);
        objects_categoryDao.createTable(db, ifNotExists);
        questsDao.createTable(db, ifNotExists);
        quests_pointsDao.createTable(db, ifNotExists);
        quests_questionsDao.createTable(db, ifNotExists);
        quests_answersDao.createTable(db, ifNotExists);
        quests_badgesDao.createTable(db, ifNotExists);
        trailsDao.createTable(db, ifNotExists);
        trails_typeDao.createTable(db, ifNotExists);
        listsDao.createTable(db, ifNotExists);
        lists_categoriesDao.createTable(db, ifNotExists);
        lists_elementsDao.createTable(db, ifNotExists);
        eventsDao.createTable(db, ifNotExists);
        menusDao.createTable(db, ifNotExists);
        trails_pointsDao.createTable(db, ifNotExists);
        createUserTables(db);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        objectsDao.dropTable(db, ifExists);
        areaDao.dropTable(db, ifExists);
        objects_categoryDao.dropTable(db, ifExists);
        questsDao.dropTable(db, ifExists);
        quests_pointsDao.dropTable(db, ifExists);
        quests_questionsDao.dropTable(db, ifExists);
        quests_answersDao.dropTable(db, ifExists);
        quests_badgesDao.dropTable(db, ifExists);
        trailsDao.dropTable(db, ifExists);
        trails_typeDao.dropTable(db, ifExists);
        listsDao.dropTable(db, ifExists);
        lists_categoriesDao.dropTable(db, ifExists);
        lists_elementsDao.dropTable(db, ifExists);
        eventsDao.dropTable(db, ifExists);
        menusDao.dropTable(db, ifExists);
        trails_pointsDao.dropTable(db, ifExists);
    }

    /** Creates the user's own tables, which the guide download never touches. */
    public static void createUserTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"user_favourites\" (" + //
                "\"module\" TEXT NOT NULL," + //
                "\"item_id\" INTEGER NOT NULL," + //
                "PRIMARY KEY (\"module\", \"item_id\"));");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"user_answers\" (" + //
                "\"question_id\" INTEGER PRIMARY KEY," + //
                "\"answer_id\" INTEGER," + //
                "\"score\" INTEGER NOT NULL);");
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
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
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(objectsDao.class);
        registerDaoClass(areaDao.class);
        registerDaoClass(objects_categoryDao.class);
        registerDaoClass(questsDao.class);
        registerDaoClass(quests_pointsDao.class);
        registerDaoClass(quests_questionsDao.class);
        registerDaoClass(quests_answersDao.class);
        registerDaoClass(quests_badgesDao.class);
        registerDaoClass(trailsDao.class);
        registerDaoClass(trails_typeDao.class);
        registerDaoClass(listsDao.class);
        registerDaoClass(lists_categoriesDao.class);
        registerDaoClass(lists_elementsDao.class);
        registerDaoClass(eventsDao.class);
        registerDaoClass(menusDao.class);
        registerDaoClass(trails_pointsDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
