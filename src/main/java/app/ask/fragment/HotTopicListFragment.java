/*
 * Shows the hot topic list tab, building its pages through TopicListHelper. The first time the tab
 * is visible with a list ready, it adds a looping ad header, and it sets the shared publish button
 * to open a publish dialog. Ad insertion is tried from both setUserVisibleHint and onViewCreated2,
 * because either may run first and only a ready list view can take the header.
 */
package app.ask.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ad.facade.AdCallback;
import ad.facade.AdLoader;
import app.club.dialog.ClubPublishDialog;
import app.learn.hotlist.loader.TopicListHelper;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class HotTopicListFragment extends TagListFragment {
    /**
     * Set before the header is built, so later calls skip it. An ad load error clears it, so the
     * next visible call tries again.
     */
    private boolean adInserted;

    private View createAdHeader() {
        if (getActivity() == null) {
            return null;
        }
        // The ad view sits in its own FrameLayout, and the error callback removes that same layout
        // from the list.
        final FrameLayout layout = new FrameLayout(getActivity());
        AdView adView = new AdView(getActivity());
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.setForeverLoop(true);
        adView.setBackgroundColor(Color.WHITE);
        adView.setRequestNotIntercept(true);
        layout.addView(adView);
        AdLoader.getInstance().loadAdView(adView, new AdOptions.Builder(101).build(), new AdCallback() {
            @Override
            public void onAdLoaded(List<AdItemHandler> adItemHandlers) {

            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onReceiveError(Throwable error) {
                if (getListView() != null) {
                    getListView().removeHeaderView(layout);
                }
                adInserted = false;
            }

            @Override
            public void onLeaveApp() {

            }
        });
        return layout;
    }

    private void loadAdHeaderIfVisible() {
        if (getUserVisibleHint() && !adInserted && refreshLayout != null && getListView() != null) {
            adInserted = true;
            View adHeader = createAdHeader();
            // With no activity the header is null and nothing is added, yet adInserted stays true,
            // so no later attempt is made.
            if (adHeader != null) {
                getListView().addHeaderView(adHeader);
            }
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_hot_list;
    }

    @Override
    public List<TopicItemViewModel> buildTopicList(PageModel pageModel) {
        // New page items are built with the adapter's current data passed in.
        return TopicListHelper.buildPageItems(pageModel, adapter.getData());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with markStart in onViewCreated2 to record the duration since the view was
        // created.
        SaturnStats.recordDurationEvent("热门tab");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadAdHeaderIfVisible();
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);
        SaturnStats.recordDelayedEvent("热门tab-浏览", 500);
        SaturnStats.markStart("热门tab");
        loadAdHeaderIfVisible();
    }

    @Override
    public String getStatName() {
        return "学车热门列表页";
    }

    @Override
    public void loadImage(ImageView fabBtn) {
        super.loadImage(fabBtn);
        fabBtn.setVisibility(View.VISIBLE);
        // Clears any tag id a parent bound to the button; for example, ChannelHomeFragment sets
        // one just before calling loadImage.
        fabBtn.setTag(null);
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> topicTypeList = new ArrayList<>();
                topicTypeList.add(100);
                topicTypeList.add(105);
                ClubPublishDialog dialog = new ClubPublishDialog(getActivity(),
                        -10000L,
                        topicTypeList);
                dialog.show();
            }
        });
    }

    @Override
    public TagDetailJsonData fetchTagDetail(long tagId) throws InternalException, ApiException, HttpException {
        // Returns no tag details for any id.
        return null;
    }

}
