package cn.callalin.android.qichetoutiao.lib.news.fixed.entity;

import cn.callalin.android.qichetoutiao.lib.api.data.RemoteArticleListEntity;

import java.util.List;

/**
 * A card of articles the server pins at a list position (fixed: it stays there), with its style,
 * its header and how its articles are split ("big": the first one large).
 */
public class FixedPositionCard {

    public long cardId;
    public int position;
    public boolean fixed;
    public Integer style;
    public String splitter;
    public FixedPositionHeader header;
    public List<RemoteArticleListEntity> articles;

}
