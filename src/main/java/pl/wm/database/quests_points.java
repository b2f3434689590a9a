package pl.wm.database;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Database entity for a quest point, with its questions.
 */
public class quests_points {

    private Long id;
    private Long quest_id;
    private String name;
    private String description;
    private String hint;
    private String image;
    private Double latitude;
    private Double longitude;
    private Integer delta;
    private String qr_code;
    private Integer required;
    private Integer position;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient quests_pointsDao myDao;

    private List<quests_questions> quests_questionsList;

    public quests_points() {
    }

    public quests_points(Long id) {
        this.id = id;
    }

    public quests_points(Long id, Long quest_id, String name, String description, String hint, String image, Double latitude, Double longitude, Integer delta, String qr_code, Integer required, Integer position) {
        this.id = id;
        this.quest_id = quest_id;
        this.name = name;
        this.description = description;
        this.hint = hint;
        this.image = image;
        this.latitude = latitude;
        this.longitude = longitude;
        this.delta = delta;
        this.qr_code = qr_code;
        this.required = required;
        this.position = position;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuests_pointsDao() : null;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getDelta() {
        return delta;
    }

    public void setDelta(Integer delta) {
        this.delta = delta;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public Integer getRequired() {
        return required;
    }

    public void setRequired(Integer required) {
        this.required = required;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<quests_questions> getQuests_questionsList() {
        if (quests_questionsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            quests_questionsDao targetDao = daoSession.getQuests_questionsDao();
            List<quests_questions> quests_questionsListNew = targetDao._queryQuests_points_Quests_questionsList(id);
            synchronized (this) {
                if (quests_questionsList == null) {
                    quests_questionsList = quests_questionsListNew;
                }
            }
        }
        return quests_questionsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetQuests_questionsList() {
        quests_questionsList = null;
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

    /** Metres from the location last given to getDistance or sortByDistance; null while unknown. */
    private transient Double distance;

    public boolean hasImage() {
        return image != null && image.length() > 0;
    }

    public String getImageUrl() {
        return DataHelpers.imageUrl(image);
    }

    /** The point's coordinates (getPosition is the position column). */
    public LatLng getLatLng() {
        // Throws NullPointerException on unboxing if latitude or longitude is null.
        return new LatLng(latitude, longitude);
    }

    /** A point is completed once the user has answered each of its questions. */
    public boolean isCompleted() {
        return UserDatabaseObjects.allAnswered(this);
    }

    /** Metres between this point and location. */
    public double getDistanceFromLocation(LatLng location) {
        return SphericalUtil.computeDistanceBetween(location, getLatLng());
    }

    /** Stores in each point its distance in metres from location and returns the same list. */
    public static List<quests_points> getDistance(List<quests_points> points, LatLng location) {
        for (quests_points point : points) {
            point.distance = location == null ? null : point.getDistanceFromLocation(location);
        }
        return points;
    }

    private static final Comparator<quests_points> DISTANCE_COMPARATOR = new Comparator<quests_points>() {
        @Override
        public int compare(quests_points lhs, quests_points rhs) {
            return Double.compare(lhs.distance, rhs.distance);
        }
    };

    /**
     * Returns a new list of the points, nearest to location first; a null location keeps the
     * order. The given list, which may be a quest's cached points list, is left as it is.
     */
    public static List<quests_points> sortByDistance(List<quests_points> points, LatLng location) {
        List<quests_points> sorted = new ArrayList<>(getDistance(points, location));
        if (location != null) {
            Collections.sort(sorted, DISTANCE_COMPARATOR);
        }
        return sorted;
    }
}
