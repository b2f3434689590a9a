package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "trails_points".
 */
public class trails_pointsDao extends AbstractDao<trails_points, Long> {

    public static final String TABLENAME = "trails_points";

    /**
     * Properties of entity trails_points.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Trail_id = new Property(1, Long.class, "trail_id", false, "trail_id");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "longitude");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Description = new Property(5, String.class, "description", false, "description");
        public final static Property Label = new Property(6, String.class, "label", false, "label");
        public final static Property Image_description = new Property(7, String.class, "image_description", false, "image_description");
        public final static Property Audio = new Property(8, String.class, "audio", false, "audio");
        public final static Property Image = new Property(9, String.class, "image", false, "image");
        public final static Property Notify_range = new Property(10, Integer.class, "notify_range", false, "notify_range");
        public final static Property Order = new Property(11, Integer.class, "order", false, "order");
        public final static Property Object_id = new Property(12, Long.class, "object_id", false, "object_id");
        public final static Property Area_id = new Property(13, Long.class, "area_id", false, "area_id");
        public final static Property Active = new Property(14, Integer.class, "active", false, "active");
        public final static Property Blocked = new Property(15, Integer.class, "blocked", false, "blocked");
    }

    private DaoSession daoSession;

    public trails_pointsDao(DaoConfig config) {
        super(config);
    }

    public trails_pointsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"trails_points\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + // 0: id
                "\"trail_id\" INTEGER," + // 1: trail_id
                "\"latitude\" REAL," + // 2: latitude
                "\"longitude\" REAL," + // 3: longitude
                "\"name\" TEXT," + // 4: name
                "\"description\" TEXT," + // 5: description
                "\"label\" TEXT," + // 6: label
                "\"image_description\" TEXT," + // 7: image_description
                "\"audio\" TEXT," + // 8: audio
                "\"image\" TEXT," + // 9: image
                "\"notify_range\" INTEGER," + // 10: notify_range
                "\"order\" INTEGER," + // 11: order
                "\"object_id\" INTEGER," + // 12: object_id
                "\"area_id\" INTEGER," + // 13: area_id
                "\"active\" INTEGER," + // 14: active
                "\"blocked\" INTEGER);"); // 15: blocked
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"trails_points\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, trails_points entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long trail_id = entity.getTrail_id();
        if (trail_id != null) {
            stmt.bindLong(2, trail_id);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(7, label);
        }

        String image_description = entity.getImage_description();
        if (image_description != null) {
            stmt.bindString(8, image_description);
        }

        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(9, audio);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }

        Integer notify_range = entity.getNotify_range();
        if (notify_range != null) {
            stmt.bindLong(11, notify_range);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(12, order);
        }

        Long object_id = entity.getObject_id();
        if (object_id != null) {
            stmt.bindLong(13, object_id);
        }

        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(14, area_id);
        }

        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(15, active);
        }

        Integer blocked = entity.getBlocked();
        if (blocked != null) {
            stmt.bindLong(16, blocked);
        }
    }

    @Override
    protected void attachEntity(trails_points entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public trails_points readEntity(Cursor cursor, int offset) {
        trails_points entity = new trails_points( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // trail_id
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // label
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // image_description
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // audio
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // notify_range
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // order
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // object_id
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // area_id
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // active
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // blocked
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, trails_points entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrail_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLabel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImage_description(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAudio(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNotify_range(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setOrder(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setObject_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setArea_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setActive(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setBlocked(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(trails_points entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(trails_points entity) {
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
