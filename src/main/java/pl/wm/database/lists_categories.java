/*
 * Holds one category row of a list. list_id points at a lists row, and position orders the
 * categories when lists_categoriesDao loads a list's categories.
 */
package pl.wm.database;

/**
 * Database entity for a category of a list.
 */
public class lists_categories {

    private Long id;
    /**
     * Matched against the id passed to _queryLists_Lists_categoriesList; a null value matches no
     * list.
     */
    private Long list_id;
    private String name;
    private String image;
    /**
     * Ascending sort key of that query; SQLite places NULL positions first.
     */
    private Integer position;

    public lists_categories() {
    }

    public lists_categories(Long id) {
        this.id = id;
    }

    public lists_categories(Long id, Long list_id, String name, String image, Integer position) {
        this.id = id;
        this.list_id = list_id;
        this.name = name;
        this.image = image;
        this.position = position;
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

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
