/*
 * Holds one row of the area table. areaDao reads and writes its private fields by name, so each
 * field must keep the name and type of its Property.
 */
package pl.wm.database;

/**
 * Database entity for an area; country_id 1 is Poland, 2 is Russia.
 */
public class area {

    /**
     * Null until inserted; EntityDao then fills it with the row id.
     */
    private Long id;
    private String name;
    private Long country_id;

    public area() {
    }

    public area(Long id) {
        this.id = id;
    }

    public area(Long id, String name, Long country_id) {
        this.id = id;
        this.name = name;
        this.country_id = country_id;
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

    public Long getCountry_id() {
        return country_id;
    }

    public void setCountry_id(Long country_id) {
        this.country_id = country_id;
    }
}
