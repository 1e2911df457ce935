/*
 * Adapts a list of topic view models, with flow ads, for the AbstractFlowAdAdapter base class.
 * Each item's view type is its TopicItemType ordinal; views and presenters come from
 * TopicItemFactory, and the TopicDetailAdapter kept in presenter builds any type the factory
 * returns null for. Every data refresh first calls recycleAt with the index of the first common or
 * JX topic model.
 */
package app.manager.topiclist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ad.flow.adapter.AbstractFlowAdAdapter;
import ad.flow.adapter.AdHolder;
import app.core.utils.Logger;
import app.saturn.topic.detail.adapter.TopicDetailAdapter;
import app.saturn.navigation.TopicItemFactory;
import app.saturn.topiclist.presenter.SubTabPresenter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.topiclist.mvp.model.FlowAdModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.SaturnFlowAdView;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

public class TopicItemAdapter extends AbstractFlowAdAdapter<TopicItemViewModel> {

    public static final String TAG = TopicItemAdapter.class.getSimpleName();

    public SubTabPresenter.OnSubTabSelectedListener layoutListener;

    public TopicDetailAdapter presenter;

    public TopicItemAdapter() {
        // 130 is the loop duration used by default here and in the forceLoop constructor.
        this(130);
    }

    public TopicItemAdapter(int loopDuration) {
        super(loopDuration, true, true);
        presenter = new TopicDetailAdapter(null, new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }


    public TopicItemAdapter(boolean forceLoop, SubTabPresenter.OnSubTabSelectedListener layoutListener) {
        this(forceLoop, false, layoutListener);
    }

    public TopicItemAdapter(boolean forceLoop, boolean forcePrecache, SubTabPresenter.OnSubTabSelectedListener layoutListener) {
        // With forceLoop false the loop duration becomes -1.
        this(forceLoop ? 130 : -1, forceLoop, forcePrecache, layoutListener);
    }

    public TopicItemAdapter(int loopDuration, boolean forceLoop, boolean forcePrecache, SubTabPresenter.OnSubTabSelectedListener layoutListener) {
        // The base class gets forceLoop & forcePrecache, so both must be true for that flag to be
        // set; for example, forceLoop true and forcePrecache false give super(130, false, true).
        super(loopDuration, forceLoop & forcePrecache, true);
        this.layoutListener = layoutListener;
        presenter = new TopicDetailAdapter(null, new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getAdTypeCount() {
        // One view type per TopicItemType, matching the ordinals returned by getAdItemViewType.
        return TopicItemViewModel.TopicItemType.values().length;
    }

    @Override
    public int getAdItemViewType(int index) {
        return data.get(index).type.ordinal();
    }

    @Override
    public ItemView createAdItemViewHolder(ViewGroup parent, int viewType) {
        ItemView itemView = TopicItemFactory.createView(parent, viewType);
        if (itemView == null) {
            // Types the factory has no view for fall back to the detail adapter's view.
            return presenter.createView(parent, viewType);
        }
        return itemView;
    }

    @Override
    public BasePresenter2 createAdItemHolder(View convertView, int viewType) {
        // convertView must implement ItemView for this cast to succeed.
        BasePresenter2 presenter = TopicItemFactory.createPresenter((ItemView) convertView, viewType, layoutListener);
        if (presenter == null) {
            // values()[viewType] works because view types are ordinals of the same enum.
            return this.presenter.createPresenter(convertView, TopicItemViewModel.TopicItemType.values()[viewType], null);
        }
        return presenter;
    }

    @Override
    public void bindPresenter(BasePresenter2 presenter, TopicItemViewModel model) {
        // Time is measured on every bind but logged only in debug builds; integer division
        // truncates to whole milliseconds, so 1,800,000 ns logs as 1 ms.
        long start = System.nanoTime();
        super.bindPresenter(presenter, model);
        long end = System.nanoTime();
        if (CallalinConfig.isDebug()) {
            String presenterName = presenter != null ? presenter.getClass().getSimpleName() : null;
            String modelName = model != null ? model.getClass().getSimpleName() : null;
            Logger.debug(TAG, "bind time cost: [" + (end - start) / 1000000 + " ms]  [presenter: " + presenterName + "], [model: " + modelName + "]");
        }
    }

    @Override
    public AdHolder createAdHolder(Context parent) {
        AdHolder adHolder = SaturnFlowAdView.inflate2(parent);
        adHolder.getAdView().setForeverLoop(true);
        return adHolder;
    }

    @Override
    public TopicItemViewModel createAdModel(Ad ad, AdOptions options) {
        return new FlowAdModel(ad, options);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The fallback presenters are released after the base class has torn down.
        presenter.releaseMiscPresenter();
    }

    @Override
    public void notifyDataSetChanged() {
        if (data != null) {
            // Finds the first TopicListCommonViewModel or JXItemTopicViewModel; for data [topic,
            // topic, common, topic] this gives 2 and recycleAt(2) is called.
            int loadingIndex = -1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof TopicListCommonViewModel || data.get(i) instanceof JXItemTopicViewModel) {
                    loadingIndex = i;
                    break;
                }
            }
            if (loadingIndex >= 0) {
                recycleAt(loadingIndex);
            } else {
                // With no such model, Integer.MAX_VALUE is passed in place of an index.
                recycleAt(Integer.MAX_VALUE);
            }
        }
        // Every presenter callback from the constructors also reaches this override, so the
        // recycle step runs on those refreshes too.
        super.notifyDataSetChanged();
    }
}
