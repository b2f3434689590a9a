/*
 * A plain entity with an id and a name; it holds no DaoSession, so unlike trails it cannot delete,
 * update or refresh itself or resolve relations.
 */
package pl.wm.database;

/**
 * Database entity for a trail type.
 */
public class trails_type {

    private Long id;
    private String name;

    public trails_type() {
    }

    public trails_type(Long id) {
        this.id = id;
    }

    public trails_type(Long id, String name) {
        this.id = id;
        this.name = name;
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
}
