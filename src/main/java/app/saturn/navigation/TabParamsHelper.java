package app.saturn.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ask.fragment.AskTagDetailFragment2;
import app.ask.fragment.ChannelWishFragment;
import app.ask.fragment.HotTopicListFragment;
import app.ask.fragment.LatestTabFragment;
import app.ask.fragment.SameCityFragment;
import app.ask.fragment.SchoolFragment;
import app.ask.fragment.TagListFragment;
import app.ui.card.fragment.tab.TabItem;
import app.zone.fragment.MyZoneFragment;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagListParams;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the community home: one per subscribed channel, each with the list fragment that
 * shows the channel and its arguments. The system channels (hot, latest, city, school, my zone, ask, wish)
 * have list pages of their own; any other tag opens the plain tag list.
 */
public class TabParamsHelper {

    /** Local id of the latest-topics channel. */
    public static final long LOCAL_ID_LATEST = -10001L;

    public static class TabParams {
        public final Class<? extends Fragment> fragmentClass;
        public final Bundle args;

        public TabParams(Class<? extends Fragment> fragmentClass, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    public static TabParams createTabParams(long tagId, long localId, String tabName, TagSubTab selectedTab) {
        if (tagId == TagData.getAskTagId() || localId == TagData.LOCAL_ID_ASK) {
            return new TabParams(AskTagDetailFragment2.class, AskTagDetailFragment2.createArguments(TagData.getAskTagId(), tabName));
        }
        TagListParams params = new TagListParams();
        params.tagId = tagId;
        params.localId = localId;
        params.selectedTag = selectedTab;
        return new TabParams(fragmentClassOf(tagId, localId), TagListFragment.createArguments(params));
    }

    public static Class<? extends Fragment> fragmentClassOf(long tagId, long localId) {
        if (localId == TagData.LOCAL_ID_HOT) {
            return HotTopicListFragment.class;
        } else if (localId == LOCAL_ID_LATEST) {
            return LatestTabFragment.class;
        } else if (localId == TagData.LOCAL_ID_CITY) {
            return SameCityFragment.class;
        } else if (localId == TagData.LOCAL_ID_SCHOOL) {
            return SchoolFragment.class;
        } else if (localId == TagData.LOCAL_ID_MY_ZONE) {
            return MyZoneFragment.class;
        } else if (tagId == TagData.getWishTagId()) {
            return ChannelWishFragment.class;
        }
        return TagListFragment.class;
    }

    public static List<TabItem> createTabItems(List<SubscribeModel> models) {
        List<TabItem> items = new ArrayList<>();
        if (models == null) {
            return items;
        }
        for (SubscribeModel model : models) {
            TabParams params = createTabParams(model.id, model.localId, null, null);
            String tabId = String.valueOf(model.id != 0 ? model.id : model.localId);
            items.add(new TabItem(new PagerSlidingTabStrip.Tab(tabId, model.name), params.fragmentClass, params.args));
        }
        return items;
    }
}
