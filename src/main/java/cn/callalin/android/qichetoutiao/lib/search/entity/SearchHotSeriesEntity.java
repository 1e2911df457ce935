package cn.callalin.android.qichetoutiao.lib.search.entity;

public class SearchHotSeriesEntity {
}
