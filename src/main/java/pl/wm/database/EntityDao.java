/*
 * Maps entity objects to SQLite rows by reflection, so a DAO subclass only has to supply its
 * Properties and its entity class. The constructor pairs each Property with the entity field of
 * the same name, in an array indexed by ordinal. Binding, reading and key handling all go through
 * that array, so an ordinal is both the column position in statements and cursors and the field's
 * slot. createTable and dropTable build their SQL from the same Properties.
 */
package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Base of the guide's DAOs. A DAO names its table (TABLENAME) and columns (Properties); each
 * property's name is the entity's field name, so binding, reading and the table's SQL follow from
 * them.
 */
public abstract class EntityDao<T> extends AbstractDao<T, Long> {

    private final DaoSession daoSession;
    private final Class<T> entityClass;
    private final Field[] fields;

    public EntityDao(DaoConfig config, DaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        this.daoSession = daoSession;
        this.entityClass = entityClass;
        fields = new Field[config.properties.length];
        try {
            for (Property property : config.properties) {
                // The property name must match the declared field name exactly, or the DAO cannot
                // be built. setAccessible is needed because entity fields are private.
                fields[property.ordinal] = entityClass.getDeclaredField(property.name);
                fields[property.ordinal].setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            throw new DaoException(e);
        }
    }

    /** Creates the table of the given DAO class. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        // For areaDao with ifNotExists false this builds CREATE TABLE "area" ("id" INTEGER PRIMARY
        // KEY,"name" TEXT,"country_id" INTEGER);
        StringBuilder sql = new StringBuilder("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + config.tablename + "\" (");
        for (Property property : config.properties) {
            // Only ordinal 0 is written without a leading comma, so properties must arrive in
            // ordinal order starting at 0. Every type other than String and Double becomes
            // INTEGER, Integer and Long included.
            sql.append(property.ordinal == 0 ? "\"" : ",\"").append(property.columnName).append("\" ")
                    .append(property.type == String.class ? "TEXT" : property.type == Double.class ? "REAL" : "INTEGER")
                    .append(property.primaryKey ? " PRIMARY KEY" : "");
        }
        db.execSQL(sql.append(");").toString());
    }

    /** Drops the table of the given DAO class. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists, Class<? extends AbstractDao<?, ?>> daoClass) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + new DaoConfig(db, daoClass).tablename + "\"");
    }

    private Object get(T entity, int ordinal) {
        try {
            return fields[ordinal].get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    private void set(T entity, int ordinal, Object value) {
        try {
            fields[ordinal].set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // Clearing first leaves a null field's parameter unbound, so it is stored as NULL. A null
        // id then lets SQLite assign a row id.
        stmt.clearBindings();
        for (Property property : getProperties()) {
            Object value = get(entity, property.ordinal);
            if (value instanceof String) {
                // Statement parameters count from 1 while ordinals count from 0.
                stmt.bindString(property.ordinal + 1, (String) value);
            } else if (value instanceof Double) {
                stmt.bindDouble(property.ordinal + 1, (Double) value);
            } else if (value != null) {
                stmt.bindLong(property.ordinal + 1, ((Number) value).longValue());
            }
        }
    }

    @Override
    protected void attachEntity(T entity) {
        super.attachEntity(entity);
        try {
            // getMethod sees only public methods. Entities without __setDaoSession, such as area
            // and events, end in the empty catch.
            Method method = entityClass.getMethod("__setDaoSession", DaoSession.class);
            method.invoke(entity, daoSession);
        } catch (NoSuchMethodException e) {
            // An entity without relations keeps no session.
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        try {
            T entity = entityClass.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        for (Property property : getProperties()) {
            // offset is the cursor column that holds this entity's first property. With offset 0,
            // the start_time of events (ordinal 5) is read from column 5.
            int index = offset + property.ordinal;
            Object value = null;
            if (!cursor.isNull(index)) {
                if (property.type == String.class) {
                    value = cursor.getString(index);
                } else if (property.type == Double.class) {
                    value = cursor.getDouble(index);
                } else if (property.type == Integer.class) {
                    // Field.set does not convert between wrapper types, so each property's type
                    // must equal its field's type. That is why Integer properties are read with
                    // getInt.
                    value = cursor.getInt(index);
                } else {
                    value = cursor.getLong(index);
                }
            }
            set(entity, property.ordinal, value);
        }
    }

    /**
     * Writes the new row id into the primary key field and returns it as the key, so that field
     * must be declared Long.
     */
    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        set(entity, getPkProperty().ordinal, rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        return entity == null ? null : (Long) get(entity, getPkProperty().ordinal);
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write the row id back through updateKeyAfterInsert
        // after an insert.
        return true;
    }
}
