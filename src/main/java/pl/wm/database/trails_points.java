/*
 * Holds one trail point row: its trail and object links, coordinates, texts, audio and image
 * references, notify range, order and active/blocked flags. Instances work as greenDAO active
 * entities: once __setDaoSession attaches a session, delete, update and refresh go through the
 * point's own DAO. In the same way, getObjects loads the linked objects row on demand and caches
 * it against the object_id it was loaded for. Helpers on top decide whether audio is a remote URL
 * or a bundled raw resource, build the image URL, sort points by order and format coordinates for
 * display.
 */
package pl.wm.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.Html;
import android.text.Spanned;

import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.dao.DaoException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.wm.mobilneapi.data.DataHelpers;

public class trails_points {

    private Long id;
    private Long trail_id;
    private Double latitude;
    private Double longitude;
    private String name;
    private String description;
    private String label;
    private String image_description;
    private String audio;
    private String image;
    private Integer notify_range;
    private Integer order;
    private Long object_id;
    private Long area_id;
    private Integer active;
    private Integer blocked;

    /**
     * Cached result of getObjects; it is only reused while objects__resolvedKey still equals
     * object_id.
     */
    private objects objects;
    /**
     * The object_id the cached objects value was loaded for; null means nothing is cached yet, so
     * the next getObjects call goes to the database.
     */
    private Long objects__resolvedKey;


    public trails_points() {
    }

    public trails_points(Long id) {
        this.id = id;
    }

    /**
     * Sets every column in argument order; the relation cache and the DAO session stay empty until
     * __setDaoSession is called.
     */
    public trails_points(Long id, Long trail_id, Double latitude, Double longitude, String name, String description, String label, String image_description, String audio, String image, Integer notify_range, Integer order, Long object_id, Long area_id, Integer active, Integer blocked) {
        this.id = id;
        this.trail_id = trail_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.description = description;
        this.label = label;
        this.image_description = image_description;
        this.audio = audio;
        this.image = image;
        this.notify_range = notify_range;
        this.order = order;
        this.object_id = object_id;
        this.area_id = area_id;
        this.active = active;
        this.blocked = blocked;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // The DAO is derived from the session, so passing null detaches both, after which delete,
        // update, refresh and any reload in getObjects throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTrails_pointsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTrail_id() {
        return trail_id;
    }

    public void setTrail_id(Long trail_id) {
        this.trail_id = trail_id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Renders the description as HTML; a null description renders as empty text through
     * getNotNullDescription.
     */
    public Spanned getSpannedDescription()
    {
        return Html.fromHtml(getNotNullDescription());
    }

    public String getNotNullDescription() {
        String desc = getDescription();
        if(desc == null)
            desc = "";
        return desc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImage_description() {
        return image_description;
    }

    public void setImage_description(String image_description) {
        this.image_description = image_description;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getNotify_range() {
        return notify_range;
    }

    public void setNotify_range(Integer notify_range) {
        this.notify_range = notify_range;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Long getObject_id() {
        return object_id;
    }

    public void setObject_id(Long object_id) {
        this.object_id = object_id;
    }

    public Long getArea_id() {
        return area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getBlocked() {
        return blocked;
    }

    public void setBlocked(Integer blocked) {
        this.blocked = blocked;
    }

    /** To-one relationship, resolved on first access. */
    public objects getObjects() {
        // Example: after a load for object_id 7, another call with object_id still 7 returns the
        // cache with no query; after setObject_id(9) the keys differ and row 9 is loaded.
        Long __key = this.object_id;
        if (objects__resolvedKey == null || !objects__resolvedKey.equals(__key)) {
            // The session is needed only when a reload is due, so a detached point can still
            // return a cached value whose key matches.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            objectsDao targetDao = daoSession.getObjectsDao();
            objects objectsNew = targetDao.load(__key);
            // The query runs outside the lock; only the pair of cache fields is written together
            // under it, and setObjects takes the same lock.
            synchronized (this) {
                objects = objectsNew;
            	objects__resolvedKey = __key;
            }
        }
        return objects;
    }

    public void setObjects(objects newObjects) {
        synchronized (this) {
            this.objects = newObjects;
            // Setting null clears both the link and the cached key, so the next getObjects call
            // loads again with a null key.
            object_id = newObjects == null ? null : newObjects.getId();
            objects__resolvedKey = object_id;
        }
    }

public static final String MODULE = "trails_points";
private static final String ASSETS_PREFIX = "assets://";

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient trails_pointsDao myDao;

	 /**
	  * Each of delete, update and refresh needs a session set through __setDaoSession and
	  * otherwise throws DaoException before touching the database.
	  */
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

    /**
     * Same as getObjects, but an SQLiteException from the load yields null instead; a DaoException
     * for a detached point still propagates.
     */
    public objects getObject() {
		objects objects = null;
		try {
			objects = getObjects();
		} catch (SQLiteException e) {
		}
		return objects;
	}
	
	public boolean hasAudio(Context context) {
		return hasUrlAudio() || hasAssetsAudio(context);
	}

	public boolean hasUrlAudio() {
		return audio != null && !audio.isEmpty() && !audio.contains(ASSETS_PREFIX);
	}

	public boolean hasAssetsAudio(Context context) {
		return getAudioResId(context)!=0;
	}

	public int getAudioResId(Context context) {
		int resId = 0;
		if(audio != null && audio.contains(ASSETS_PREFIX)){
			String name = getAudio();
			name = name.replace(ASSETS_PREFIX, "").toLowerCase();
			if(name.contains(".")){
				name = name.substring(0, name.indexOf("."));
			}
			resId = getRawResourceId(context, name);
		}
		return resId;
	}

	/**
	 * Resources.getIdentifier returns 0 when no resource of that name and type exists in this
	 * package.
	 */
	private int getRawResourceId(Context context, String name) {
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}

	/**
	 * A null image and an empty image both count as no image.
	 */
	public boolean hasImage()
	{
		return image != null && image.length() > 0;
	}
	
	public String getImageUrl()
	{
		return DataHelpers.imageUrl(image);
	}

    /**
     * Orders ascending by the order field, compared as longs; every point being sorted needs a
     * non-null order because it is unboxed. Example: orders 5 and 2 compare as 1, so the point
     * with 2 comes first.
     */
    private static final Comparator<trails_points> COMPARATOR = new Comparator<trails_points>() {
        @Override
        public int compare(trails_points lhs, trails_points rhs) {
            long rhsOrder = rhs.getOrder();
            long lhsOrder = lhs.getOrder();
            return rhsOrder > lhsOrder ? -1 : (lhsOrder > rhsOrder ? 1 : 0);
        }
    };

    /**
     * Sorts the passed list in place and returns that same list, so the caller's list is reordered
     * too.
     */
    public static List<trails_points> getSortedByOrder(List<trails_points> points) {
        Collections.sort(points, COMPARATOR);
        return points;
    }

    /**
     * Both coordinates are unboxed here, so they must be non-null; getLocationToShow checks for
     * null instead.
     */
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    /**
     * Returns null when either coordinate is missing; otherwise it returns "lat, lng" with each
     * value cut to four decimals.
     */
    public String getLocationToShow() {
        String locationString = null;
        if(latitude != null && longitude != null) {
            locationString = getReadableLatLng(latitude) + ", " + getReadableLatLng(longitude);
        }
        return locationString;
    }

    /**
     * Truncates rather than rounds, keeping everything up to the dot plus four digits. Example:
     * 50.0647891 gives "50.0647", while 19.5 stays "19.5" because it is shorter than the cut.
     */
    private String getReadableLatLng(double coordinate) {
        String string = Double.toString(coordinate);
        if(string.contains(".")) {
            int len = string.length();
            int index = string.indexOf(".");
            if(len > index + 5) {
                string = string.substring(0, index+5);
            }
        }
        return string;
    }
}
