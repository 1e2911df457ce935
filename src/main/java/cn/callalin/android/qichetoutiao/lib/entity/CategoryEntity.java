package cn.callalin.android.qichetoutiao.lib.entity;

import android.os.Bundle;
import cn.callalin.android.core.db.IdEntity;

import java.io.Serializable;

/**
 * A news channel (t_category): the server's channels and the user's own choice and order of them.
 */
public class CategoryEntity extends IdEntity implements Serializable {

    public long categoryId;
    public String categoryName;
    public Integer sort;
    public int mine;
    public String icon;
    public Boolean showAds;
    public Boolean banner;
    public Boolean pull;
    public Boolean feeds;
    public boolean isManual;
    public boolean isDefault;
    public boolean userABTest;
    public Integer newsClickCount;
    public transient Object tag;
    public transient Class<?> myTabClass;
    public transient Bundle myTabData;
    public boolean isLastedAdd;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public int getMine() {
        return mine;
    }

    public void setMine(int mine) {
        this.mine = mine;
    }

    public boolean getIsLastedAdd() {
        return isLastedAdd;
    }

    public void setIsLastedAdd(boolean isLastedAdd) {
        this.isLastedAdd = isLastedAdd;
    }

    /** A category of its own with the same values (the row id too), so a change to it leaves this one as it is. */
    public CategoryEntity copy() {
        CategoryEntity copy = new CategoryEntity();
        copy.id = id;
        copy.categoryId = categoryId;
        copy.categoryName = categoryName;
        copy.sort = sort;
        copy.mine = mine;
        copy.icon = icon;
        copy.showAds = showAds;
        copy.banner = banner;
        copy.pull = pull;
        copy.feeds = feeds;
        copy.isManual = isManual;
        copy.isDefault = isDefault;
        copy.userABTest = userABTest;
        copy.newsClickCount = newsClickCount;
        copy.tag = tag;
        copy.myTabClass = myTabClass;
        copy.myTabData = myTabData;
        copy.isLastedAdd = isLastedAdd;
        return copy;
    }
}
