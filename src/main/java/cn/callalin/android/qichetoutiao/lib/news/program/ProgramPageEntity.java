package cn.callalin.android.qichetoutiao.lib.news.program;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

/**
 * One page of a program: its head, and the items of the page.
 */
public class ProgramPageEntity {
    public ProgramHeaderEntity programHeader;
    public List<ArticleListEntity> itemList;
}
