/*
 * Supplies the rows of a topic detail list, flow ads included, by passing almost all per-row work
 * to a TopicDetailItemFactory built around the data service. The factory picks a view type for
 * each data model and then creates the view and presenter for that type. Presenters that implement
 * the ask contract are kept in a list so that pause can release them. Ads are wrapped into detail
 * ad models that carry the service's tag id.
 */
package app.common.lib.saturn.feature.topic.detail.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.debug.tools.SaturnLog;
import app.topic.detail.contract.OwnerTopicDetailAskContract;
import app.common.lib.saturn.feature.topic.detail.factory.TopicDetailItemFactory;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;
import ad.flow.adapter.FlowAdAdapter;

import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailDataService;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAdModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：Adapter
 */
public class TopicDetailAdapter extends FlowAdAdapter<TopicDetailBaseViewModel> {
    public final TopicDetailItemFactory itemFactory;
    public final TopicDetailDataService service;

    public TopicDetailAdapter(TopicDetailDataService service) {
        this(service, null);
    }

    public TopicDetailAdapter(TopicDetailDataService service, Runnable runnable) {
        super(
                273,
                false,
                true
        );
        this.service = service;

        // The first Runnable lets the factory force a full rebind of this adapter; the second is
        // the caller's own callback, which is null when the one-argument constructor is used.
        itemFactory = new TopicDetailItemFactory(
                service,
                new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                },
                runnable
        );
    }

    @Override
    public ItemView createContentView(ViewGroup parent, int viewType) {
        return itemFactory.createView(parent, viewType);
    }

    @Nullable
    public final BasePresenter2 createPresenter(ItemView itemView, TopicItemViewModel.TopicItemType topicItemType) {
        return itemFactory.createPresenter(itemView.getView(), topicItemType, getDataList());
    }

    public List<OwnerTopicDetailAskContract> itemViews = new ArrayList<>();
    @Override
    public BasePresenter2 createContentPresenter(ItemView itemView, int viewType) {
        // The view type is used as an ordinal of TopicItemType, so it must be a value that
        // getItemViewType produced; a value outside the enum's range throws.
        BasePresenter2 presenter = createPresenter(itemView, TopicItemViewModel.TopicItemType.values()[viewType]);

        // Only ask-contract presenters are remembered, and only they are released in pause.
        if (presenter instanceof OwnerTopicDetailAskContract) {
            itemViews.add((OwnerTopicDetailAskContract) presenter);
        }

        return presenter;
    }

    @Override
    public int getContentCount() {
        if (service == null) {
            return Integer.MAX_VALUE;
        }
        return service.getNewTopicStartIndex();
    }

    @Override
    public int getContentViewType(int position) {
        TopicDetailBaseViewModel data = getDataList().get(position);
        return itemFactory.getItemViewType(data);
    }

    @Override
    public void pause() {
        super.pause();
        itemFactory.releaseMiscPresenter();

        for (OwnerTopicDetailAskContract itemView : itemViews) {
            // Each release is guarded on its own, so one failing presenter does not stop the rest
            // from being released.
            try {
                itemView.release();
            } catch (Exception e) {
                SaturnLog.logException(e);
            }
        }
    }

    /**
     * The topic has comments: the flow ad shown among them is loaded, as refresh does (once).
     */
    public void refreshComment() {
        refresh();
    }

    @Override
    public TopicDetailBaseViewModel createModel(Ad ad, AdOptions options) {
        // Needs a non-null service, because the tag id is read from its detail params.
        return new TopicDetailAdModel(ad, options, service.getDetailParams().getTagId());
    }

}
