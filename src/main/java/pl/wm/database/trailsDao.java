package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "trails".
 */
public class trailsDao extends AbstractDao<trails, Long> {

    public static final String TABLENAME = "trails";

    /**
     * Properties of entity trails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Trails_type_id = new Property(2, Long.class, "trails_type_id", false, "trails_type_id");
        public final static Property Length = new Property(3, String.class, "length", false, "length");
        public final static Property Color = new Property(4, String.class, "color", false, "color");
        public final static Property Image = new Property(5, String.class, "image", false, "image");
        public final static Property Coordinates_encoded = new Property(6, String.class, "coordinates_encoded", false, "coordinates_encoded");
    }

    private DaoSession daoSession;

    public trailsDao(DaoConfig config) {
        super(config);
    }

    public trailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"trails\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"trails_type_id\" INTEGER," + // 2: trails_type_id
                "\"length\" TEXT," + // 3: length
                "\"color\" TEXT," + // 4: color
                "\"image\" TEXT," + // 5: image
                "\"coordinates_encoded\" TEXT);"); // 6: coordinates_encoded
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"trails\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, trails entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long trails_type_id = entity.getTrails_type_id();
        if (trails_type_id != null) {
            stmt.bindLong(3, trails_type_id);
        }

        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(4, length);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }

        String coordinates_encoded = entity.getCoordinates_encoded();
        if (coordinates_encoded != null) {
            stmt.bindString(7, coordinates_encoded);
        }
    }

    @Override
    protected void attachEntity(trails entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public trails readEntity(Cursor cursor, int offset) {
        trails entity = new trails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // trails_type_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // length
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // color
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // coordinates_encoded
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, trails entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTrails_type_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLength(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoordinates_encoded(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(trails entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(trails entity) {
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
