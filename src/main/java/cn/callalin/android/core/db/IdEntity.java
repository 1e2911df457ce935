package cn.callalin.android.core.db;

/**
 * A row of a Db table: its public fields are the columns and id is the "_id" key, null until the
 * row is stored.
 */
public class IdEntity {
    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
