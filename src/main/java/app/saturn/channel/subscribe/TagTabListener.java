/*
 * Callback told which tag model and sub tab notifyTabListeners selected.
 */
package app.saturn.channel.subscribe;

import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

/**
 * 标签Tab监听器
 */
public interface TagTabListener {
    void onTabSelected(SubscribeModel model, TagSubTab sbuTab);
}
