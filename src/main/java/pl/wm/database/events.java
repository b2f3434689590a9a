/*
 * Holds one row of the events table, filled by eventsDao through its fields, and adds display
 * helpers for the place, the start time and the image address.
 */
package pl.wm.database;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Database entity for an event; start_time is in epoch milliseconds.
 */
public class events {

    /**
     * Primary key; null before the first insert.
     */
    private Long id;
    private String name;
    private String description;
    private String place;
    private String image;
    private Long start_time;
    private Long type_id;
    private Long community_id;

    public events() {
    }

    public events(Long id) {
        this.id = id;
    }

    public events(Long id, String name, String description, String place, String image, Long start_time, Long type_id, Long community_id) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.place = place;
        this.image = image;
        this.start_time = start_time;
        this.type_id = type_id;
        this.community_id = community_id;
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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getStart_time() {
        return start_time;
    }

    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }

    public Long getType_id() {
        return type_id;
    }

    public void setType_id(Long type_id) {
        this.type_id = type_id;
    }

    public Long getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(Long community_id) {
        this.community_id = community_id;
    }

    /** The place, or null when the event has none. */
    public String getPlaceToShow() {
        // Both null and an empty string come back as null, so callers only need to test one case.
        return place == null || place.isEmpty() ? null : place;
    }

    /** The start time as "dd.MM.yyyy HH:mm" in the device's time zone; "" when unknown. */
    public String getReadableTime() {
        // A null start time yields an empty string rather than a formatted value.
        if (start_time == null) {
            return "";
        }
        // The value is taken as milliseconds since the epoch and formatted with the device's
        // default time zone and locale. A new formatter on each call keeps SimpleDateFormat's
        // mutable state from being shared.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(start_time));
    }

    public String getImageUrl() {
        // Passes the stored image string, possibly null, to DataHelpers.imageUrl unchanged.
        return DataHelpers.imageUrl(image);
    }
}
