package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "objects".
 */
public class objectsDao extends AbstractDao<objects, Long> {

    public static final String TABLENAME = "objects";

    /**
     * Properties of entity objects.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property Image = new Property(3, String.class, "image", false, "image");
        public final static Property Image_description = new Property(4, String.class, "image_description", false, "image_description");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(6, Double.class, "longitude", false, "longitude");
        public final static Property Priority = new Property(7, Integer.class, "priority", false, "priority");
        public final static Property Area_id = new Property(8, Long.class, "area_id", false, "area_id");
        public final static Property Objects_category_id = new Property(9, Long.class, "objects_category_id", false, "objects_category_id");
        public final static Property Community_id = new Property(10, Long.class, "community_id", false, "community_id");
    }

    private DaoSession daoSession;

    public objectsDao(DaoConfig config) {
        super(config);
    }

    public objectsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"objects\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"description\" TEXT," + // 2: description
                "\"image\" TEXT," + // 3: image
                "\"image_description\" TEXT," + // 4: image_description
                "\"latitude\" REAL," + // 5: latitude
                "\"longitude\" REAL," + // 6: longitude
                "\"priority\" INTEGER," + // 7: priority
                "\"area_id\" INTEGER," + // 8: area_id
                "\"objects_category_id\" INTEGER," + // 9: objects_category_id
                "\"community_id\" INTEGER);"); // 10: community_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"objects\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, objects entity) {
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

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }

        String image_description = entity.getImage_description();
        if (image_description != null) {
            stmt.bindString(5, image_description);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }

        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(8, priority);
        }

        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(9, area_id);
        }

        Long objects_category_id = entity.getObjects_category_id();
        if (objects_category_id != null) {
            stmt.bindLong(10, objects_category_id);
        }

        Long community_id = entity.getCommunity_id();
        if (community_id != null) {
            stmt.bindLong(11, community_id);
        }
    }

    @Override
    protected void attachEntity(objects entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public objects readEntity(Cursor cursor, int offset) {
        objects entity = new objects( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image_description
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // priority
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // area_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // objects_category_id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // community_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, objects entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage_description(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setPriority(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setArea_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setObjects_category_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCommunity_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(objects entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(objects entity) {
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
