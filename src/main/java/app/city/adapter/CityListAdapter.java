/*
 * Card adapter for CallalinPOI rows. Each row's view comes from CityListItemView.newInstance, and
 * a CityViewHolder presenter fills it with the POI name.
 */
package app.city.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.city.adapter.holder.CityViewHolder;
import app.ui.card.adapter.CardPresenterAdapter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.selectcity.CityNameCodeMapping;
import cn.callalin.android.selectcity.adapter.mvp.CityListItemView;

public class CityListAdapter extends CardPresenterAdapter<CityNameCodeMapping.CallalinPOI> {
    @Override
    public ItemView createView(ViewGroup parent, int viewType) {
        return CityListItemView.newInstance(parent);
    }

    @Override
    public BasePresenter2 createPresenter(View view, int viewType) {
        // The cast holds because createView returns a CityListItemView for every viewType.
        return new CityViewHolder((CityListItemView) view);
    }
}
