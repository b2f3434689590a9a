package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "menus".
 */
public class menusDao extends AbstractDao<menus, Long> {

    public static final String TABLENAME = "menus";

    /**
     * Properties of entity menus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Image = new Property(2, String.class, "image", false, "image");
        public final static Property Icon = new Property(3, String.class, "icon", false, "icon");
        public final static Property Action = new Property(4, String.class, "action", false, "action");
        public final static Property Params = new Property(5, String.class, "params", false, "params");
        public final static Property Position = new Property(6, Integer.class, "position", false, "position");
    }

    public menusDao(DaoConfig config) {
        super(config);
    }

    public menusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"menus\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"image\" TEXT," + // 2: image
                "\"icon\" TEXT," + // 3: icon
                "\"action\" TEXT," + // 4: action
                "\"params\" TEXT," + // 5: params
                "\"position\" INTEGER);"); // 6: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"menus\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, menus entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(5, action);
        }

        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(6, params);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(7, position);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public menus readEntity(Cursor cursor, int offset) {
        menus entity = new menus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // action
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // params
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // position
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, menus entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParams(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPosition(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(menus entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(menus entity) {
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
