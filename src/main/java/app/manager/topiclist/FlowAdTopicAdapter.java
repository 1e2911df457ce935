/*
 * Feeds topic items and flow ads into one list through the FlowAdAdapter base class. Content view
 * types are TopicItemType ordinals; TopicItemFactory is asked first for each view and presenter,
 * and a TopicDetailAdapter covers any type it does not handle.
 */
package app.manager.topiclist;

import android.content.Context;
import android.view.ViewGroup;

import ad.flow.adapter.AdHolder;
import ad.flow.adapter.FlowAdAdapter;
import app.saturn.topic.detail.adapter.TopicDetailAdapter;
import app.saturn.navigation.TopicItemFactory;
import app.saturn.topiclist.presenter.SubTabPresenter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.core.topiclist.mvp.model.FlowAdModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.SaturnFlowAdView;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

import java.util.ArrayList;

public class FlowAdTopicAdapter extends FlowAdAdapter<TopicItemViewModel> {
    /**
     * Returned as the content count and never set here, so it stays 0 until the owner assigns it.
     */
    public int itemTypeCount;

    public SubTabPresenter.OnSubTabSelectedListener layoutListener;
    public TopicDetailAdapter presenter;

    public FlowAdTopicAdapter(int loopDuration, boolean forceLoop) {
        this(loopDuration, true, forceLoop);
    }

    public FlowAdTopicAdapter(int loopDuration, boolean forceLoop, boolean forcePrecache) {
        super(loopDuration, forceLoop, forcePrecache);
        items = new ArrayList<>();
        // Fallback for types TopicItemFactory cannot build; its callback refreshes this whole
        // adapter.
        presenter = new TopicDetailAdapter(null, new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public TopicItemViewModel createModel(Ad ad, AdOptions options) {
        return new FlowAdModel(ad, options);
    }

    @Override
    public BasePresenter2 createContentPresenter(ItemView convertView, int viewType) {
        // The fallback turns viewType back into its enum with values()[viewType], which holds
        // because getContentViewType returns ordinals.
        BasePresenter2 presenter = TopicItemFactory.createPresenter(convertView, viewType, layoutListener);
        if (presenter == null) {
            return this.presenter.createPresenter(convertView.getView(), TopicItemViewModel.TopicItemType.values()[viewType], null);
        }
        return presenter;
    }

    @Override
    public int getContentCount() {
        return itemTypeCount;
    }

    @Override
    public void pause() {
        super.pause();
        if (presenter != null) {
            // Presenters held by the fallback adapter are released whenever the list is paused.
            presenter.releaseMiscPresenter();
        }
    }

    @Override
    public AdHolder createAdView(Context parent) {
        AdHolder adHolder = SaturnFlowAdView.inflate2(parent);
        // Every ad view built here loops forever.
        adHolder.getAdView().setForeverLoop(true);
        return adHolder;
    }

    @Override
    public int getContentViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @Override
    public ItemView createContentView(ViewGroup parent, int viewType) {
        ItemView itemView = TopicItemFactory.createView(parent, viewType);
        if (itemView == null) {
            return presenter.createView(parent, viewType);
        }
        return itemView;
    }
}
