package pl.wm.database;

import de.greenrobot.dao.DaoException;

import java.util.List;

import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Database entity for a question of a quest point; type is "select" or "fill".
 */
public class quests_questions {

    private Long id;
    private Long quest_point_id;
    private String question;
    private String type;
    private String image;
    private Integer position;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient quests_questionsDao myDao;

    private List<quests_answers> quests_answersList;

    public quests_questions() {
    }

    public quests_questions(Long id) {
        this.id = id;
    }

    public quests_questions(Long id, Long quest_point_id, String question, String type, String image, Integer position) {
        this.id = id;
        this.quest_point_id = quest_point_id;
        this.question = question;
        this.type = type;
        this.image = image;
        this.position = position;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuests_questionsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getQuest_point_id() {
        return quest_point_id;
    }

    public void setQuest_point_id(Long quest_point_id) {
        this.quest_point_id = quest_point_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<quests_answers> getQuests_answersList() {
        if (quests_answersList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            quests_answersDao targetDao = daoSession.getQuests_answersDao();
            List<quests_answers> quests_answersListNew = targetDao._queryQuests_questions_Quests_answersList(id);
            synchronized (this) {
                if (quests_answersList == null) {
                    quests_answersList = quests_answersListNew;
                }
            }
        }
        return quests_answersList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetQuests_answersList() {
        quests_answersList = null;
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

    public static final String TYPE_FILL = "fill";
    public static final String TYPE_SELECT = "select";

    public boolean isFillType() {
        return TYPE_FILL.equals(type);
    }

    public boolean isSelectType() {
        return TYPE_SELECT.equals(type);
    }

    public boolean hasImage() {
        return image != null && image.length() > 0;
    }

    public String getImageUrl() {
        return DataHelpers.imageUrl(image);
    }

    /** The answers in their position order. */
    public List<quests_answers> getAnswersByOrder() {
        return getQuests_answersList();
    }

    /** The best score that one answer gives; 0 when there are no answers. */
    public int getHighestScore() {
        int highest = 0;
        for (quests_answers answer : getQuests_answersList()) {
            if (answer.getScore() != null && answer.getScore() > highest) {
                highest = answer.getScore();
            }
        }
        return highest;
    }

    /**
     * Stores the user's answer to this question with the score of that answer. An unknown answer
     * id scores 0.
     */
    public void saveAnswer(long answerId) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        quests_answers answer = daoSession.getQuests_answersDao().load(answerId);
        int score = answer != null && answer.getScore() != null ? answer.getScore() : 0;
        UserDatabaseObjects.saveAnswer(id, answerId, score);
    }
}
