package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "quests".
 */
public class questsDao extends AbstractDao<quests, Long> {

    public static final String TABLENAME = "quests";

    /**
     * Properties of entity quests.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property Active = new Property(3, Integer.class, "active", false, "active");
        public final static Property Priority = new Property(4, Integer.class, "priority", false, "priority");
        public final static Property Coordinates_encoded = new Property(5, String.class, "coordinates_encoded", false, "coordinates_encoded");
        public final static Property Position = new Property(6, Integer.class, "position", false, "position");
    }

    private DaoSession daoSession;

    public questsDao(DaoConfig config) {
        super(config);
    }

    public questsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"quests\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"description\" TEXT," + // 2: description
                "\"active\" INTEGER," + // 3: active
                "\"priority\" INTEGER," + // 4: priority
                "\"coordinates_encoded\" TEXT," + // 5: coordinates_encoded
                "\"position\" INTEGER);"); // 6: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"quests\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, quests entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(4, active);
        }

        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(5, priority);
        }

        String coordinates_encoded = entity.getCoordinates_encoded();
        if (coordinates_encoded != null) {
            stmt.bindString(6, coordinates_encoded);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(7, position);
        }
    }

    @Override
    protected void attachEntity(quests entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public quests readEntity(Cursor cursor, int offset) {
        quests entity = new quests( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // active
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // priority
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coordinates_encoded
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // position
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, quests entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActive(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPriority(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCoordinates_encoded(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPosition(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(quests entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(quests entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
