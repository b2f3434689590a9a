/*
 * Holds one row of the menus table, read and written by menusDao through its fields. It also
 * checks for an image and builds the address from it.
 */
package pl.wm.database;

import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Database entity for a home menu row; action names the screen, params holds comma-separated ids.
 */
public class menus {

    private Long id;
    private String name;
    private String image;
    private String icon;
    private String action;
    /**
     * Kept as one string; this class neither splits nor checks it.
     */
    private String params;
    /**
     * Integer, so EntityDao reads it with getInt into this field.
     */
    private Integer position;

    public menus() {
    }

    public menus(Long id) {
        this.id = id;
    }

    public menus(Long id, String name, String image, String icon, String action, String params, Integer position) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.icon = icon;
        this.action = action;
        this.params = params;
        this.position = position;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public boolean hasImage() {
        // True for any non-empty image string and false for null or an empty string.
        return image != null && image.length() > 0;
    }

    public String getImageUrl() {
        // Hands the raw image string, null included, to DataHelpers.imageUrl.
        return DataHelpers.imageUrl(image);
    }
}
