/*
 * A tag-list page for the user's saved city. Loading is allowed only while a saved city exists.
 * Without one, pull-to-refresh is turned off and a no-city panel offers a city picker. A choice
 * from the picker reaches a one-shot listener. That listener fetches the city's tag in the
 * background, saves the location, and then, on the UI thread, switches city and re-reads the
 * state. selectedCity is changed only in refreshCityState; isReadyToLoad, buildTopicList and
 * fetchTagDetail all read it.
 */
package app.ask.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.saturn.api.TagApi;
import app.saturn.channel.subscribe.CityLocationHelper;
import app.topic.flow.TopicItemConverter;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.manager.citymanager.CityManager;
import cn.callalin.android.saturn.sdk.model.CityInfo;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import java.util.List;

public class SameCityFragment extends TagListFragment {
    public View noCityView;
    public View chooseCityButton;
    /**
     * Read from CityLocationHelper.getLastLocation in refreshCityState. A null value means no city
     * is saved, which blocks loading and topic building.
     */
    public CityInfo selectedCity;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_channel_same_city;
    }

    @Override
    public boolean isReadyToLoad() {
        // The bottom view is updated here as a side effect each time readiness is checked.
        // INVISIBLE keeps its space in the layout.
        bottomView.setVisibility(selectedCity == null ? View.INVISIBLE : View.VISIBLE);
        // The base class's readiness and a selected city are both required.
        return super.isReadyToLoad() && selectedCity != null;
    }

    @Override
    public List<TopicItemViewModel> buildTopicList(PageModel pageModel) {
        if (selectedCity == null) {
            // With no city nothing is fetched and the result is null.
            return null;
        }

        return TopicItemConverter.fetchCityTopics(
                pageModel,
                tagParams.getTagDetailJsonData(),
                selectedCity.getCityCode(),
                tagParams.getSelectedTag(),
                tagParams.getHideTabs(),
                adapter.getData());
    }

    @Override
    public TagDetailJsonData fetchTagDetail(long tagId) throws InternalException, ApiException, HttpException {
        if (selectedCity != null) {
            // The tagId argument is ignored; the detail is looked up by the city code.
            return new TagApi().getTagDetailByName(selectedCity.getCityCode());
        }
        return null;
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);
        noCityView = view.findViewById(R.id.no_city_container);
        chooseCityButton = view.findViewById(R.id.choose_city);
        // This has to run after both views are found, because refreshCityState uses them directly.
        refreshCityState();
    }

    public final void refreshCityState() {
        selectedCity = CityLocationHelper.getLastLocation();
        if (selectedCity == null) {
            // With no city, pulling to refresh is turned off and the panel is shown. The click
            // listener is attached again on every refresh in this state.
            refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            noCityView.setVisibility(View.VISIBLE);
            chooseCityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the picker is not opened; a toast is shown instead.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showToast(CallalinConfig.getContext().getString(R.string.saturn__network_error_tip));
                        return;
                    }
                    // The listener is registered just before the list opens and removes itself on
                    // its first selection.
                    CityManager.getInstance().addListener(cityListener);
                    CityManager.getInstance().launchList();
                }
            });
        } else {
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            noCityView.setVisibility(View.GONE);
        }
    }

    public CityManager.OnCitySelectedListener cityListener = new CityManager.OnCitySelectedListener() {
        @Override
        public void onSelected(String cityCode, String cityName, String areaCode) {
            // Removing itself first means one selection leads to only one onCitySelected call.
            CityManager.getInstance().removeListener(this);
            onCitySelected(cityCode, cityName);
        }
    };

    public final void onCitySelected(final String cityCode, final String cityName) {
        // The fetch is handed to CallalinConfig.execute. Work that touches views is posted back
        // with postOnUiThread.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                TagDetailJsonData tagDetail = TopicItemConverter.fetchCityTag(cityCode);
                if (tagDetail != null) {
                    // The tag id comes from the fetched detail, not from the picker. The city code
                    // and name are saved along with it.
                    CityLocationHelper.saveLocation(tagDetail.getTagId(), cityCode, cityName, true);
                    ToastUtils.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CityLocationHelper.switchCity(cityCode, cityName);
                            // Re-reads the just-saved location into selectedCity and updates the
                            // panel and the refresh mode to match.
                            refreshCityState();
                        }
                    });
                } else {
                    // When no tag is found, only a toast is shown and the saved location stays as
                    // it was.
                    ToastUtils.showToast(CallalinConfig.getContext().getString(R.string.saturn__message_network_unavailable_change_city));
                }
            }
        });
    }

    @Override
    public void loadImage(ImageView publishButton) {
        super.loadImage(publishButton);
        // Only the tag is cleared here; visibility is left to the base loadImage.
        publishButton.setTag(null);
    }

    @Override
    public String getStatName() {
        return "标签详情页-城市";
    }
}
