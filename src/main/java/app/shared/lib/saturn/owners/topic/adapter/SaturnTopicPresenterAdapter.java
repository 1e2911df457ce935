package app.shared.lib.saturn.owners.topic.adapter;

import android.view.ViewGroup;

import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.saturn.navigation.TopicItemFactory;
import app.ui.framework.mvp.ItemView;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel.TopicItemType;

/**
 * The car owners' topic rows (the selected lists' items) in a RecyclerView, through the views and
 * presenters TopicItemFactory makes for them. The row's JX type names its topic list type; the
 * plain topic, the divider and the reward report go under the JX names of that list. The ad
 * arguments are those of the flow-ad adapters: the ad slot, whether it reloads and the new style.
 */
public class SaturnTopicPresenterAdapter extends RecyclerPresenterAdapter<JXItemViewModel> {

    public final int adId;
    public final boolean autoReload;
    public final boolean newStyle;

    public SaturnTopicPresenterAdapter(int adId, boolean autoReload, boolean newStyle) {
        this.adId = adId;
        this.autoReload = autoReload;
        this.newStyle = newStyle;
    }

    @Override
    public int getItemViewType(int position) {
        return topicItemType(items.get(position).getType()).ordinal();
    }

    public static TopicItemType topicItemType(JXItemViewModel.JXItemType type) {
        switch (type) {
            case TOPIC_COMMON:
                return TopicItemType.JX_TOPIC_COMMON;
            case DIVIDER:
                return TopicItemType.JX_DIVIDER;
            case JX_REWARD_REPORT:
                return TopicItemType.OWNER_ASK_REWARD_REPORT;
            default:
                return TopicItemType.valueOf(type.name());
        }
    }

    @Override
    public ItemView createView(ViewGroup parent, int type) {
        return TopicItemFactory.createView(parent, type);
    }

    @Override
    public BasePresenter2 createPresenter(ItemView itemView, int type) {
        return TopicItemFactory.createPresenter(itemView, type, null);
    }
}
