package cn.callalin.android.qichetoutiao.lib.search.entity;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

/**
 * A page of search results: the rows, the header and how the query was read.
 */
public class GlobalSearchResult {

    public List<ArticleListEntity> data;
    public SearchHeaderEntity header;
    public SearchQueryEntity query;

}
