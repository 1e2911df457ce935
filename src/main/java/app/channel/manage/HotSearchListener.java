/*
 * Callback through which HotSearchManager hands each new hot-search list to its subscribers.
 */
package app.channel.manage;

import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHotEntity;

import java.util.List;

public interface HotSearchListener {
    void onHotListChanged(List<SearchHotEntity> newHotList);
}
