/*
 * Holds one row of the subscribe list: optional banner ads, a list of articles, an optional media
 * profile, and an int item type. Equality and hashing ignore the banners and use only the first
 * article's id, the profile's tordaRiaId and itemType, so two rows match when those three keys
 * match.
 */
package cn.callalin.android.qichetoutiao.lib.news.subscribe.home;

import app.core.util.CollectionUtils;

import cn.callalin.android.core.db.IdEntity;
import cn.callalin.android.qichetoutiao.lib.advert.AdEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaEntity;

import java.util.List;

public class SubscribeDataListEntity extends IdEntity {
    public List<AdEntity> topBannerEntityList;

    public List<ArticleListEntity> articleList;

    public TordaRiaEntity tordaRiaProfile;

    public int itemType;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact class, so an instance of a subclass is never equal to this one even
        // with matching keys.
        if (o == null || SubscribeDataListEntity.class != o.getClass()) {
            return false;
        }

        // 按首篇文章ID、自媒体号ID与类型分别比较
        SubscribeDataListEntity that = (SubscribeDataListEntity) o;
        // Compares first article id (0 if the list is null or empty), tordaRiaId (0 if no profile)
        // and itemType one by one.
        long thatArticleId = (CollectionUtils.isEmpty(that.articleList) ? 0 : that.articleList.get(0).getArticleId());
        long thisArticleId = (CollectionUtils.isEmpty(this.articleList) ? 0 : this.articleList.get(0).getArticleId());
        long thatTordaRiaId = (that.tordaRiaProfile == null ? 0 : that.tordaRiaProfile.tordaRiaId);
        long thisTordaRiaId = (tordaRiaProfile == null ? 0 : tordaRiaProfile.tordaRiaId);
        // Articles after the first play no part, so two rows whose lists differ only past index 0
        // compare equal.
        return thatArticleId == thisArticleId && thatTordaRiaId == thisTordaRiaId && that.itemType == itemType;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Sums the three keys and then folds the long into an int; for example, first article id
        // 5, profile id 3 and itemType 1 give 9, and 9 ^ (9 >>> 32) is 9, so the result is 31 *
        // super.hashCode() + 9.
        long thisLong = (CollectionUtils.isEmpty(articleList) ? 0 : articleList.get(0).getArticleId())
                + (tordaRiaProfile == null ? 0 : tordaRiaProfile.tordaRiaId)
                + itemType;
        return 31 * result + (int) (thisLong ^ (thisLong >>> 32));
    }
}
