/*
 * Holds one row of the objects table and lazily loads the area and objects_category rows its
 * foreign keys point to. EntityDao's attachEntity calls __setDaoSession, which supplies the
 * session for those lookups and the DAO for delete, update and refresh; without it those calls
 * throw DaoException. Each to-one getter caches the loaded row with the key it was loaded for, and
 * reloads when the key changes. sortByDistance fills a transient distance for each object and
 * sorts by it.
 */
package pl.wm.database;

import android.text.Html;
import android.text.Spanned;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import de.greenrobot.dao.DaoException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Database entity for one object (a castle when priority is 1), with its area and category.
 */
public class objects {

    private Long id;
    private String name;
    private String description;
    private String image;
    private String image_description;
    private Double latitude;
    private Double longitude;
    private Integer priority;
    private Long area_id;
    private Long objects_category_id;
    private Long community_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient objectsDao myDao;

    /**
     * Cached result of getArea, valid only while area__resolvedKey equals area_id.
     */
    private area area;
    /**
     * The area_id value the cache was loaded for; null means nothing is loaded yet.
     */
    private Long area__resolvedKey;

    private objects_category objects_category;
    private Long objects_category__resolvedKey;

    public objects() {
    }

    public objects(Long id) {
        this.id = id;
    }

    public objects(Long id, String name, String description, String image, String image_description, Double latitude, Double longitude, Integer priority, Long area_id, Long objects_category_id, Long community_id) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.image_description = image_description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.priority = priority;
        this.area_id = area_id;
        this.objects_category_id = objects_category_id;
        this.community_id = community_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getObjectsDao() : null;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_description() {
        return image_description;
    }

    public void setImage_description(String image_description) {
        this.image_description = image_description;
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

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Long getArea_id() {
        return area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public Long getObjects_category_id() {
        return objects_category_id;
    }

    public void setObjects_category_id(Long objects_category_id) {
        this.objects_category_id = objects_category_id;
    }

    public Long getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(Long community_id) {
        this.community_id = community_id;
    }

    /** To-one relationship, resolved on first access. */
    public area getArea() {
        Long __key = this.area_id;
        // Reloads when nothing is cached or area_id has changed since the last load. For example,
        // if the cache holds key 3 and setArea_id(5) is called, 3 does not equal 5 and a new load
        // runs. A null area_id leaves the resolved key null, so every call loads again.
        if (area__resolvedKey == null || !area__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            areaDao targetDao = daoSession.getAreaDao();
            area areaNew = targetDao.load(__key);
            synchronized (this) {
                area = areaNew;
                // Cache and key are written together under the object's lock, the same lock
                // setArea uses.
                area__resolvedKey = __key;
            }
        }
        return area;
    }

    public void setArea(area area) {
        synchronized (this) {
            this.area = area;
            // Keeps area_id in step with the given object and marks it resolved, so getArea
            // returns it without a load. An area with no id sets both keys to null.
            area_id = area == null ? null : area.getId();
            area__resolvedKey = area_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public objects_category getObjects_category() {
        Long __key = this.objects_category_id;
        // Same resolve-on-key-change rule as getArea, applied to objects_category_id.
        if (objects_category__resolvedKey == null || !objects_category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            objects_categoryDao targetDao = daoSession.getObjects_categoryDao();
            objects_category objects_categoryNew = targetDao.load(__key);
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
            // Passing null clears both the key and the cached row.
            objects_category_id = objects_category == null ? null : objects_category.getId();
            objects_category__resolvedKey = objects_category_id;
        }
    }

    public void delete() {
        // myDao is set only through __setDaoSession, so an object built by hand stays detached
        // until its DAO attaches it.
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

    /** Metres from the location last given to sortByDistance; null while unknown. */
    private transient Float distance;

    /**
     * Null until sortByDistance runs with a non-null location.
     */
    public Float getDistance() {
        return distance;
    }

    public boolean hasImage() {
        return image != null && image.length() > 0;
    }

    public String getImageUrl() {
        return DataHelpers.imageUrl(image);
    }

    public LatLng getPosition() {
        // Throws NullPointerException on unboxing if latitude or longitude is null.
        return new LatLng(latitude, longitude);
    }

    /**
     * The HTML description ("" when there is none). With withImageDescription the image
     * description follows it, when there is one.
     */
    public Spanned getSpannedDescription(boolean withImageDescription) {
        // With the flag set, description "<b>A</b>" and image_description "Photo" give
        // "<b>A</b><br/><br/>Photo" before HTML parsing. Without the flag the result is only
        // "<b>A</b>".
        String text = description == null ? "" : description;
        if (withImageDescription && image_description != null && !image_description.isEmpty()) {
            text += "<br/><br/>" + image_description;
        }
        // Html.fromHtml turns the tags into styled spans for display.
        return Html.fromHtml(text);
    }

    /**
     * Orders ascending by distance. Unboxing needs every distance set, and sortByDistance fills
     * them all before sorting.
     */
    private static final Comparator<objects> DISTANCE_COMPARATOR = new Comparator<objects>() {
        @Override
        public int compare(objects lhs, objects rhs) {
            return Float.compare(lhs.distance, rhs.distance);
        }
    };

    /**
     * Fills each object's distance in metres from "from" and sorts the caller's list in place,
     * nearest first. A null from keeps the order and leaves the distances unknown.
     */
    public static List<objects> sortByDistance(List<objects> list, LatLng from) {
        for (objects object : list) {
            // computeDistanceBetween returns metres on the sphere as a double, which is narrowed
            // to float. With a null from, every distance is reset to null.
            object.distance = from == null ? null : (float) SphericalUtil.computeDistanceBetween(from, object.getPosition());
        }
        if (from != null) {
            // Collections.sort is stable, so objects at equal distance keep their earlier order.
            Collections.sort(list, DISTANCE_COMPARATOR);
        }
        return list;
    }
}
