/*
 * Holds one category row and lazily resolves its parent, which is another row of the same table
 * named by parent_id. Once __setDaoSession has attached a session, getObjects_category loads the
 * parent through that session's category DAO and caches it with the key it was loaded for.
 * setObjects_category writes the parent and parent_id together. delete, update and refresh throw
 * DaoException while the entity is detached.
 */
package pl.wm.database;

import de.greenrobot.dao.DaoException;

/**
 * Database entity for an object category; parent_id points at the parent category.
 */
public class objects_category {

    private Long id;
    private String name;
    private String icon;
    private Long parent_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient objects_categoryDao myDao;

    private objects_category objects_category;
    /**
     * The parent_id that the cached parent was loaded for; when it no longer matches parent_id,
     * the next get reloads.
     */
    private Long objects_category__resolvedKey;

    public objects_category() {
    }

    public objects_category(Long id) {
        this.id = id;
    }

    public objects_category(Long id, String name, String icon, Long parent_id) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.parent_id = parent_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getObjects_categoryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    /** To-one relationship, resolved on first access. */
    public objects_category getObjects_category() {
        Long __key = this.parent_id;
        // Reloads when nothing is cached or parent_id has changed since the last load. When
        // parent_id is null the key stays null, so every call goes back to the DAO.
        if (objects_category__resolvedKey == null || !objects_category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            objects_categoryDao targetDao = daoSession.getObjects_categoryDao();
            objects_category objects_categoryNew = targetDao.load(__key);
            // The load runs outside the lock. The object and its key are written together under
            // the same lock that setObjects_category takes.
            synchronized (this) {
                objects_category = objects_categoryNew;
                objects_category__resolvedKey = __key;
            }
        }
        return objects_category;
    }

    public void setObjects_category(objects_category objects_category) {
        synchronized (this) {
            this.objects_category = objects_category;
            // Example: a category with id 5 sets both parent_id and the resolved key to 5, so the
            // next get returns it without a query. A category with no id leaves both null, so the
            // next get queries again.
            parent_id = objects_category == null ? null : objects_category.getId();
            objects_category__resolvedKey = parent_id;
        }
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
