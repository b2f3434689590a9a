/*
 * Holds one element row of a list. list_id ties it to a lists row, position orders it, and
 * category_id, community_id and news_list_id hold further row ids. Its helpers report whether an
 * image is set and build the image address.
 */
package pl.wm.database;

import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Database entity for an element of a list.
 */
public class lists_elements {

    /**
     * Primary key; null until EntityDao writes the row id after insert.
     */
    private Long id;
    private Long list_id;
    private Long category_id;
    private String name;
    private String description;
    private String image;
    /**
     * Returned unchanged by lists.getElementUrl.
     */
    private String url;
    /**
     * Sort key for the list query in lists_elementsDao; it is Integer, so it is read with getInt.
     */
    private Integer position;
    private Long community_id;
    /**
     * Stored and read as a plain Long; nothing in this class resolves it to a row.
     */
    private Long news_list_id;

    public lists_elements() {
    }

    public lists_elements(Long id) {
        this.id = id;
    }

    public lists_elements(Long id, Long list_id, Long category_id, String name, String description, String image, String url, Integer position, Long community_id, Long news_list_id) {
        this.id = id;
        this.list_id = list_id;
        this.category_id = category_id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.url = url;
        this.position = position;
        this.community_id = community_id;
        this.news_list_id = news_list_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getList_id() {
        return list_id;
    }

    public void setList_id(Long list_id) {
        this.list_id = list_id;
    }

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Long getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(Long community_id) {
        this.community_id = community_id;
    }

    public Long getNews_list_id() {
        return news_list_id;
    }

    public void setNews_list_id(Long news_list_id) {
        this.news_list_id = news_list_id;
    }

    public boolean hasImage() {
        // Null and empty strings both count as no image, while a single space counts as an image.
        return image != null && image.length() > 0;
    }

    public String getImageUrl() {
        // Does not check hasImage; a null or empty image is passed on as it is.
        return DataHelpers.imageUrl(image);
    }
}
