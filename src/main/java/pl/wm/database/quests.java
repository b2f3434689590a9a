package pl.wm.database;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Database entity for a quest, with its points and badges.
 */
public class quests {

    private Long id;
    private String name;
    private String description;
    private Integer active;
    private Integer priority;
    private String coordinates_encoded;
    private Integer position;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient questsDao myDao;

    private List<quests_points> pointsList;
    private List<quests_badges> quests_badgesList;

    public quests() {
    }

    public quests(Long id) {
        this.id = id;
    }

    public quests(Long id, String name, String description, Integer active, Integer priority, String coordinates_encoded, Integer position) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.active = active;
        this.priority = priority;
        this.coordinates_encoded = coordinates_encoded;
        this.position = position;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuestsDao() : null;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getCoordinates_encoded() {
        return coordinates_encoded;
    }

    public void setCoordinates_encoded(String coordinates_encoded) {
        this.coordinates_encoded = coordinates_encoded;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<quests_points> getPointsList() {
        if (pointsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            quests_pointsDao targetDao = daoSession.getQuests_pointsDao();
            List<quests_points> pointsListNew = targetDao._queryQuests_PointsList(id);
            synchronized (this) {
                if (pointsList == null) {
                    pointsList = pointsListNew;
                }
            }
        }
        return pointsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPointsList() {
        pointsList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<quests_badges> getQuests_badgesList() {
        if (quests_badgesList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            quests_badgesDao targetDao = daoSession.getQuests_badgesDao();
            List<quests_badges> quests_badgesListNew = targetDao._queryQuests_Quests_badgesList(id);
            synchronized (this) {
                if (quests_badgesList == null) {
                    quests_badgesList = quests_badgesListNew;
                }
            }
        }
        return quests_badgesList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetQuests_badgesList() {
        quests_badgesList = null;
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

    public boolean hasDescription() {
        return description != null && !description.isEmpty();
    }

    /** The same list as getQuests_badgesList. */
    public List<quests_badges> getBadgesList() {
        return getQuests_badgesList();
    }
}
