/*
 * A tag-list tab for the latest topics that adds an ad header at the top of the list and records
 * timing stats. The header is added only once the tab is visible and its list views exist. Because
 * either setUserVisibleHint or onViewCreated2 can happen first, both try to add it, and
 * adHeaderAdded ensures only one header is added. If the ad fails to load, the header is removed
 * and the flag is cleared so a later call can try again. A timed stat starts when the view is
 * created and is recorded on destroy. The publish button opens a publish dialog.
 */
package app.ask.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ad.facade.AdCallback;
import ad.facade.AdLoader;
import app.club.dialog.ClubPublishDialog;
import app.topic.flow.TopicItemConverter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class LatestTabFragment extends TagListFragment {
    /**
     * Set before the ad request starts and cleared only by the ad error callback.
     */
    public boolean adHeaderAdded;

    public final void addAdHeaderIfNeeded() {
        // The user must see the tab, no header must be present yet, and both the refresh layout
        // and the list view must already exist. Before view creation those views are missing, so a
        // visibility change that comes early adds nothing.
        if (getUserVisibleHint() && !adHeaderAdded && refreshLayout != null && getListView() != null) {
            adHeaderAdded = true;
            View adView = createAdView();
            if (adView != null) {
                getListView().addHeaderView(adView);
            }
        }
    }

    @Override
    public List<TopicItemViewModel> buildTopicList(PageModel pageModel) {
        // Latest topics are built from the page model together with the adapter's current data.
        return TopicItemConverter.fetchLatestTopics(pageModel, adapter.getData());
    }

    @Override
    public TagDetailJsonData fetchTagDetail(long tagId) throws InternalException, ApiException, HttpException {
        // 最新频道，不用实现 fetchTagDetail
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Records the duration under the same key that markStart used in onViewCreated.
        SaturnStats.recordDurationEvent("最新tab", new String[0]);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The 5 * 100 argument, which is 500, is passed to recordTimedEvent as it stands.
        SaturnStats.recordTimedEvent("最新tab-浏览", 5 * 100, new String[0]);
        SaturnStats.markStart("最新tab");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        addAdHeaderIfNeeded();
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);
        addAdHeaderIfNeeded();
    }

    @Override
    public void loadImage(ImageView publishButton) {
        super.loadImage(publishButton);
        publishButton.setVisibility(View.VISIBLE);
        // The tag is cleared to null before this class installs its own click listener.
        publishButton.setTag(null);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> typeList = new ArrayList<>();
                // Type codes 100 and 105, and the id -10001L below, are handed unchanged to the
                // dialog.
                typeList.add(100);
                typeList.add(105);

                new ClubPublishDialog(getActivity(), -10001L, typeList).show();
            }
        });
    }

    @Override
    public String getStatName() {
        return "学车最新列表页";
    }

    public final View createAdView() {
        final Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // The FrameLayout wrapper is what gets returned and added as the header. The error
        // callback removes this same object by reference.
        final FrameLayout frameLayout = new FrameLayout(getActivity());

        final AdView textAdView = new AdView(getActivity());

        textAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textAdView.setForeverLoop(true);
        textAdView.setBackgroundColor(Color.WHITE);
        textAdView.setRequestNotIntercept(true);

        frameLayout.addView(textAdView);
        // The options are built from 101 and sent unchanged to the ad loader.
        AdLoader.getInstance().loadAdView(textAdView, new AdOptions.Builder(101).build(),
                new AdCallback() {

                    @Override
                    public void onAdLoaded(List<AdItemHandler> adItems) {

                    }

                    @Override
                    public void onReceiveError(Throwable throwable) {
                        // 加载失败后允许再次添加广告头
                        if (getListView() != null) {
                            getListView().removeHeaderView(frameLayout);
                        }
                        // Clearing the flag lets the next visibility change or view creation add a
                        // fresh header.
                        adHeaderAdded = false;
                    }

                    @Override
                    public void onAdDismiss() {
                    }

                    @Override
                    public void onLeaveApp() {
                    }
                });
        return frameLayout;
    }
}
