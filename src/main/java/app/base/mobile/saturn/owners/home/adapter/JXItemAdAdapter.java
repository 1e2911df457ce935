package app.base.mobile.saturn.owners.home.adapter;

import android.view.ViewGroup;

import ad.flow.adapter.FlowAdAdapter;
import app.owners.view.ItemViewFactory;
import app.ui.framework.mvp.ItemView;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.owners.model.viewmodel.JXHeadAdViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * The selected tab's rows (the views and presenters of ItemViewFactory, by JXItemType ordinal)
 * with the ad of the options placed among them as a head-ad row. release stops listening to ad
 * closes and takes the ads out.
 */
public class JXItemAdAdapter extends FlowAdAdapter<JXItemViewModel> {

    public JXItemAdAdapter(AdOptions adOptions, boolean autoReload, boolean newStyle) {
        super(adOptions, autoReload, newStyle);
    }

    public void release() {
        pause();
    }

    @Override
    public JXItemViewModel createModel(Ad ad, AdOptions options) {
        return new JXHeadAdViewModel(ad);
    }

    @Override
    public ItemView createContentView(ViewGroup parent, int type) {
        return ItemViewFactory.createItemView(parent, type);
    }

    @Override
    public BasePresenter2 createContentPresenter(ItemView itemView, int type) {
        return ItemViewFactory.createItemPresenter(itemView, type, null);
    }

    @Override
    public int getContentCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getContentViewType(int position) {
        return items.get(position).getType().ordinal();
    }
}
