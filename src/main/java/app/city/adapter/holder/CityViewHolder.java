/*
 * Presenter that writes a CallalinPOI's name into a CityListItemView's city-name text. A null
 * model leaves the view untouched, so a reused view keeps its earlier text.
 */
package app.city.adapter.holder;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.selectcity.CityNameCodeMapping;
import cn.callalin.android.selectcity.adapter.mvp.CityListItemView;

public class CityViewHolder extends BasePresenter2<CityListItemView, CityNameCodeMapping.CallalinPOI> {
    public CityViewHolder(CityListItemView view) {
        super(view);
    }

    @Override
    public void bind(CityNameCodeMapping.CallalinPOI model) {
        if (model == null) return;

        view.getCityName().setText(model.name);
    }
}
