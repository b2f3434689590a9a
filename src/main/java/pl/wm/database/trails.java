/*
 * Holds one trail row and loads its trail type through the DaoSession set by __setDaoSession,
 * caching the loaded type together with the key it was loaded for. delete, update and refresh
 * forward to this entity's DAO and need that session as well. The remaining helpers turn stored
 * strings into display values: an image address, a color int and map polylines.
 */
package pl.wm.database;

import android.graphics.Color;

import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;

import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Database entity for a trail, with its type.
 */
public class trails {

    private Long id;
    private String name;
    private Long trails_type_id;
    private String length;
    private String color;
    private String image;
    /**
     * Decoded by getPolylineOptionsList, which expects Google's encoded polyline format.
     */
    private String coordinates_encoded;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient trailsDao myDao;

    /**
     * Cached trail type; it is valid only while trails_type__resolvedKey equals trails_type_id.
     */
    private trails_type trails_type;
    private Long trails_type__resolvedKey;

    public trails() {
    }

    public trails(Long id) {
        this.id = id;
    }

    public trails(Long id, String name, Long trails_type_id, String length, String color, String image, String coordinates_encoded) {
        this.id = id;
        this.name = name;
        this.trails_type_id = trails_type_id;
        this.length = length;
        this.color = color;
        this.image = image;
        this.coordinates_encoded = coordinates_encoded;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTrailsDao() : null;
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

    public Long getTrails_type_id() {
        return trails_type_id;
    }

    public void setTrails_type_id(Long trails_type_id) {
        this.trails_type_id = trails_type_id;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCoordinates_encoded() {
        return coordinates_encoded;
    }

    public void setCoordinates_encoded(String coordinates_encoded) {
        this.coordinates_encoded = coordinates_encoded;
    }

    /** To-one relationship, resolved on first access. */
    public trails_type getTrails_type() {
        Long __key = this.trails_type_id;
        // Reloads when nothing has been resolved yet or the foreign key has changed since. For
        // example, after setTrails_type_id(5) on a trail cached for key 3, 3 differs from 5 and
        // the type is loaded again. With a null key this test passes every time, so each call goes
        // to the DAO.
        if (trails_type__resolvedKey == null || !trails_type__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            trails_typeDao targetDao = daoSession.getTrails_typeDao();
            trails_type trails_typeNew = targetDao.load(__key);
            // Both fields are written under one lock, so a reader synchronized on this trail never
            // sees a type paired with another key.
            synchronized (this) {
                trails_type = trails_typeNew;
                trails_type__resolvedKey = __key;
            }
        }
        return trails_type;
    }

    public void setTrails_type(trails_type trails_type) {
        synchronized (this) {
            this.trails_type = trails_type;
            trails_type_id = trails_type == null ? null : trails_type.getId();
            // Marking the new id as resolved keeps the next getTrails_type from replacing the
            // object set here with a fresh load.
            trails_type__resolvedKey = trails_type_id;
        }
    }

    public void delete() {
        // Only entities attached through __setDaoSession have a DAO; a trail built with a
        // constructor throws here until then.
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

    public boolean hasImage() {
        return image != null && image.length() > 0;
    }

    /** The API serves each image in one size, so size does not change the address. */
    public String getImageUrl(int size) {
        // Returns null for a null or empty image, matching hasImage being false.
        return DataHelpers.imageUrl(image);
    }

    /** The "#RRGGBB" color as an int; grey for a trail without one. */
    public int getColorInt() {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse; "#00FF00"
        // yields 0xFF00FF00, with the missing alpha set to opaque.
        return color == null || color.isEmpty() ? Color.GRAY : Color.parseColor(color);
    }

    /** The encoded polyline (Google's polyline encoding) decoded into one PolylineOptions. */
    public static ArrayList<PolylineOptions> getPolylineOptionsList(String encoded) {
        ArrayList<PolylineOptions> list = new ArrayList<>();
        // The result always holds exactly one polyline with every decoded point, in the order they
        // were encoded.
        list.add(new PolylineOptions().addAll(PolyUtil.decode(encoded)));
        return list;
    }
}
