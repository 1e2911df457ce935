package cn.callalin.android.qichetoutiao.lib.search.entity;

import java.util.List;

/**
 * The suggestions for typed words, and the brand they name.
 */
public class SuggestSearchEntity {

    public SuggestWordsEntity.BrandEntity brand;
    public List<SuggestWordsEntity> itemList;

}
