package pl.wm.database;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Database entity for a list, with its categories and elements.
 */
public class lists {

    private Long id;
    private String name;
    private String type;
    private Integer has_padding;
    private String url;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient listsDao myDao;

    private List<lists_categories> lists_categoriesList;
    private List<lists_elements> lists_elementsList;

    public lists() {
    }

    public lists(Long id) {
        this.id = id;
    }

    public lists(Long id, String name, String type, Integer has_padding, String url) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.has_padding = has_padding;
        this.url = url;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getListsDao() : null;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getHas_padding() {
        return has_padding;
    }

    public void setHas_padding(Integer has_padding) {
        this.has_padding = has_padding;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<lists_categories> getLists_categoriesList() {
        if (lists_categoriesList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lists_categoriesDao targetDao = daoSession.getLists_categoriesDao();
            List<lists_categories> lists_categoriesListNew = targetDao._queryLists_Lists_categoriesList(id);
            synchronized (this) {
                if (lists_categoriesList == null) {
                    lists_categoriesList = lists_categoriesListNew;
                }
            }
        }
        return lists_categoriesList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLists_categoriesList() {
        lists_categoriesList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<lists_elements> getLists_elementsList() {
        if (lists_elementsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lists_elementsDao targetDao = daoSession.getLists_elementsDao();
            List<lists_elements> lists_elementsListNew = targetDao._queryLists_Lists_elementsList(id);
            synchronized (this) {
                if (lists_elementsList == null) {
                    lists_elementsList = lists_elementsListNew;
                }
            }
        }
        return lists_elementsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLists_elementsList() {
        lists_elementsList = null;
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

    /** The kinds of list; the type column holds one of these names. */
    public enum Type {
        DEFAULT, NEWS, URL, CONTACT, GALLERY
    }

    /** DEFAULT when the type column is empty or names no Type. */
    public Type getListType() {
        for (Type listType : Type.values()) {
            if (listType.name().equals(type)) {
                return listType;
            }
        }
        return Type.DEFAULT;
    }

    public boolean isUrlType() {
        return getListType() == Type.URL;
    }

    public boolean isContactType() {
        return getListType() == Type.CONTACT;
    }

    public boolean isGalleryType() {
        return getListType() == Type.GALLERY;
    }

    public boolean hasPadding() {
        return has_padding != null && has_padding == 1;
    }

    /** The categories in their position order. */
    public List<lists_categories> getSortedCategories() {
        return getLists_categoriesList();
    }

    /** The address that an element of a URL list opens. */
    public static String getElementUrl(lists_elements element) {
        return element.getUrl();
    }
}
