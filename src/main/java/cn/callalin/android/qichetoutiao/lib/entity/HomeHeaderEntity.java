package cn.callalin.android.qichetoutiao.lib.entity;

import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.util.List;

/**
 * A block of a channel's header: a card, entrances, ads, discovery items, questions, games.
 */
public class HomeHeaderEntity implements BaseModel {

    public Long ownerId;
    public long categoryId;
    public String type;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String loadMoreButtonTitle;
    public boolean isAd;
    public Object tag;
    public ArticleListEntity articleListEntity;
    public List<ArticleListEntity> articleList;
    public HomeHeaderEntity entrances;
    public List<HomeHeaderEntity> thirdEntity;
    public List<HomeHeaderEntity> ads;
    public List<DiscoverySaturnEntity> saturnItems;
    public List<DiscoveryTordaRiaEntity> tordaRiaItem;
    public List<CommentsEntity> comments;
    public List<QuestionItemEntity> questions;
    public List<GameItemEntity> games;
    public List<PkItemEntity> pkEntityList;

}
