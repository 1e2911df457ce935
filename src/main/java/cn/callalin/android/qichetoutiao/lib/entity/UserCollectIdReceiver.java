package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * A collected article as the server reports it; to() makes the row that is stored.
 */
public class UserCollectIdReceiver {

    public long favoriteId;
    public long articleId;
    public int type;
    public long createTime;
    public long lastUpdateTime;

    public UserCollectIdEntity to() {
        UserCollectIdEntity entity = new UserCollectIdEntity();
        entity.favoriteId = favoriteId;
        entity.articleId = articleId;
        entity.type = type;
        entity.createTime = createTime;
        entity.lastUpdateTime = lastUpdateTime;
        return entity;
    }
}
