package cn.callalin.android.select.car.library.model.entity;

import java.io.Serializable;

/**
 * A car brand of the catalog.
 */
public class AscBrandEntity implements Serializable {
    public long id;
    public String name;
    public String logoUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
