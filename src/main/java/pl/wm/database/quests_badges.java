package pl.wm.database;

import de.greenrobot.dao.DaoException;

import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Database entity for a quest badge; type is "visit", "score" (value = minimal percent of the score) or "time" (value = maximal minutes).
 */
public class quests_badges {

    private Long id;
    private Long quest_id;
    private String name;
    private String image;
    private Integer active;
    private String type;
    private Integer value;
    private Integer on_finish;
    private String point_ids;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient quests_badgesDao myDao;

    private quests quests;
    private Long quests__resolvedKey;

    public quests_badges() {
    }

    public quests_badges(Long id) {
        this.id = id;
    }

    public quests_badges(Long id, Long quest_id, String name, String image, Integer active, String type, Integer value, Integer on_finish, String point_ids) {
        this.id = id;
        this.quest_id = quest_id;
        this.name = name;
        this.image = image;
        this.active = active;
        this.type = type;
        this.value = value;
        this.on_finish = on_finish;
        this.point_ids = point_ids;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuests_badgesDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getQuest_id() {
        return quest_id;
    }

    public void setQuest_id(Long quest_id) {
        this.quest_id = quest_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public Integer getOn_finish() {
        return on_finish;
    }

    public void setOn_finish(Integer on_finish) {
        this.on_finish = on_finish;
    }

    public String getPoint_ids() {
        return point_ids;
    }

    public void setPoint_ids(String point_ids) {
        this.point_ids = point_ids;
    }

    /** To-one relationship, resolved on first access. */
    public quests getQuests() {
        Long __key = this.quest_id;
        if (quests__resolvedKey == null || !quests__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            questsDao targetDao = daoSession.getQuestsDao();
            quests questsNew = targetDao.load(__key);
            synchronized (this) {
                quests = questsNew;
                quests__resolvedKey = __key;
            }
        }
        return quests;
    }

    public void setQuests(quests quests) {
        synchronized (this) {
            this.quests = quests;
            quest_id = quests == null ? null : quests.getId();
            quests__resolvedKey = quest_id;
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

    public static final String TYPE_VISIT = "visit";
    public static final String TYPE_SCORE = "score";
    public static final String TYPE_TIME = "time";

    public boolean isActive() {
        return active != null && active == 1;
    }

    public boolean isVisitBadge() {
        return TYPE_VISIT.equals(type);
    }

    /** True for a badge that is judged only once every point of the quest is completed. */
    public boolean checkOnFinish() {
        return on_finish != null && on_finish == 1;
    }

    public String getImageUrl() {
        return DataHelpers.imageUrl(image);
    }

    /** True when each required point of the badge's quest is completed. */
    public boolean visitedAllRequired() {
        for (quests_points point : getQuests().getPointsList()) {
            if (point.getRequired() != null && point.getRequired() == 1 && !point.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * points of allPoints is the user's score in the quest and time its duration in milliseconds.
     * A score badge needs at least value percent of the score, a time badge a duration above 0 of
     * at most value minutes, and a visit badge every required point.
     */
    public boolean isReceived(int points, int allPoints, long time) {
        int limit = value == null ? 0 : value;
        if (TYPE_SCORE.equals(type)) {
            return allPoints > 0 && points * 100L >= limit * (long) allPoints;
        } else if (TYPE_TIME.equals(type)) {
            return time > 0 && time <= limit * 60000L;
        } else {
            return isVisitBadge() && visitedAllRequired();
        }
    }
}
