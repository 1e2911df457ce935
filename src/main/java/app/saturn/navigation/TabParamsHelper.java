package app.saturn.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ask.fragment.HotTopicListFragment;
import app.ask.fragment.LatestTabFragment;
import app.ask.fragment.SameCityFragment;
import app.ask.fragment.SchoolFragment;
import app.ask.fragment.TagListFragment;
import app.ui.card.fragment.tab.TabItem;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TagListParams;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the community home: one per subscribed channel. The local channels (hot -10000,
 * newest -10001, same city -10002, driving school -10004) have their own list pages; every other
 * channel is a tag page.
 */
public class TabParamsHelper {

    public static TabParams createTabParams(long id, long localId, TagDetailJsonData tagDetail, TagSubTab subTab) {
        TagListParams params = new TagListParams();
        params.tagId = id != 0 ? id : localId;
        params.tagDetailJsonData = tagDetail;
        params.selectedTag = subTab;
        return new TabParams(fragmentOf(id, localId), TagListFragment.createArguments(params));
    }

    public static Class<? extends Fragment> fragmentOf(long id, long localId) {
        if (id != 0) {
            return TagListFragment.class;
        }
        if (localId == -10000L) {
            return HotTopicListFragment.class;
        }
        if (localId == -10001L) {
            return LatestTabFragment.class;
        }
        if (localId == -10002L) {
            return SameCityFragment.class;
        }
        if (localId == -10004L) {
            return SchoolFragment.class;
        }
        return TagListFragment.class;
    }

    public static List<TabItem> createTabItems(List<SubscribeModel> models) {
        List<TabItem> tabs = new ArrayList<>();
        if (models == null) {
            return tabs;
        }
        for (int i = 0; i < models.size(); i++) {
            SubscribeModel model = models.get(i);
            TabParams params = createTabParams(model.id, model.localId, null, null);
            tabs.add(new TabItem(new PagerSlidingTabStrip.TabInfo(String.valueOf(i), model.name), params.fragmentClass, params.args));
        }
        return tabs;
    }

    public static class TabParams {
        public final Class<? extends Fragment> fragmentClass;
        public final Bundle args;

        public TabParams(Class<? extends Fragment> fragmentClass, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }
}
