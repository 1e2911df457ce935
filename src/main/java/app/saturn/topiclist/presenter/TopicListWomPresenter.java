/*
 * Binds a word-of-mouth review item. It runs the shared topic item binding, then shows an optional
 * image and fills the review content: car name, bare vehicle price, purchase city, advantages and
 * shortcomings. All of these come from womData through format strings.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.core.util.StringUtils;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListWOMViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListWOMView;

public class TopicListWomPresenter extends TopicListItemPresenter<TopicListWOMView, TopicListWOMViewModel> {
    public TopicMediaImageVideoPresenter imagePresenter;

    public TopicListWomPresenter(TopicListWOMView view) {
        super(view);
        imagePresenter = new TopicMediaImageVideoPresenter(view.getImage());
    }

    @Override
    public void bind(TopicListWOMViewModel model) {
        super.bind(model);
        // Without womData, only the shared topic fields are bound, and the review fields keep what
        // was there before.
        if (model == null || model.womData == null) {
            return;
        }
        if (model.imageModel != null) {
            imagePresenter.bind(model.imageModel);
        }
        view.getImage().setVisibility(model.imageModel != null ? View.VISIBLE : View.GONE);
        String carName;
        // The name format depends on the year. Without a year it is series plus car name; with
        // one, the year goes between them.
        if (StringUtils.isEmpty(model.womData.getYear())) {
            carName = StringUtils.getString(R.string.saturn__wom_car_name, model.womData.getSeriesName(), model.womData.getCarName());
        } else {
            carName = StringUtils.getString(R.string.saturn__wom_car_name_year, model.womData.getSeriesName(), model.womData.getYear(), model.womData.getCarName());
        }
        // The car name text is still set when either part is empty, but the view is hidden, so a
        // half-empty name such as one missing the series name is never shown.
        boolean isEmpty = StringUtils.isEmpty(model.womData.getSeriesName()) || StringUtils.isEmpty(model.womData.getCarName());
        view.getWomContentView().getCarName().setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        view.getWomContentView().getCarName().setText(carName);
        view.getWomContentView().getPrice().setText(StringUtils.getString(R.string.saturn__wom_price, model.womData.getBareVehiclePrice()));
        view.getWomContentView().getLocation().setText(StringUtils.getString(R.string.saturn__wom_location, model.womData.getBuyCityName()));
        view.getWomContentView().getAdvantage().setText(model.womData.getAdvantage());
        view.getWomContentView().getDisadvantage().setText(model.womData.getShortcomings());
    }
}
