package cn.callalin.android.select.car.library.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The brands under one initial letter, as the brand group list gives them.
 */
public class AscBrandGroupEntity implements Serializable {
    public String name;
    public List<AscBrandEntity> brandList;

    public String getName() {
        return name;
    }

    public List<AscBrandEntity> getBrandList() {
        return brandList;
    }
}
