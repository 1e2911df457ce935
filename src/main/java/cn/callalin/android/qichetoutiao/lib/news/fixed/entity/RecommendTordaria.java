package cn.callalin.android.qichetoutiao.lib.news.fixed.entity;

import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaEntity;

import java.util.List;

/**
 * The recommended media accounts shown at a list position.
 */
public class RecommendTordaria {

    public int position;
    public String logo;
    public String title;
    public String label;
    public List<TordaRiaEntity> itemList;

}
