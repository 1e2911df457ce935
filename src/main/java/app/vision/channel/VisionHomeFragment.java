/*
 * Shows the sub-channels of one channel as tabs, each with its own VisionListFragment in a child
 * container. Once the view exists, LoadSubChannelsTask fetches the list through SubChannelApi and
 * sends its start, success and failure back to the fragment. A successful load stores the list,
 * adding a "全部" entry for the parent channel when there are several, then builds the tabs and
 * shows the first one. Picking a tab swaps the child fragment and scrolls the tab strip so that
 * the tab sits in the middle.
 */
package app.vision.channel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.util.ToastUtils;
import app.core.util.CollectionUtils;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.news.db.BaseToutiaoFragment;

import cn.callalin.android.optimus.lib.views.TabView;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.SubCategoryEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.ArrayList;
import java.util.List;

public class VisionHomeFragment extends BaseToutiaoFragment implements View.OnClickListener {
    /**
     * The same id is used for the request, for the prepended "全部" entry, and in
     * showChannelFragment to decide which list shows ads.
     */
    public long channelId = 118L;
    public boolean displayByTime;
    public TabView tabView;
    public HorizontalScrollView tabScroll;
    public View loadingView;
    public View errorView;
    public List<SubCategoryEntity> subCategories = new ArrayList<>();
    public ObjectAnimator scrollAnimator;

    @Override
    public String getStatName() {
        return "劲爆美女";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag comes from the arguments set in newInstance; without arguments it is false.
        displayByTime = getArguments() != null && getArguments().getBoolean("displayByTime", false);
        return inflater.inflate(R.layout.toutiao__vision_home_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabView = view.findViewById(R.id.category_tabs_view);
        tabScroll = view.findViewById(R.id.category_tabs_horizontal_scrollview);
        loadingView = view.findViewById(R.id.loading_view);
        loadingView.setOnClickListener(this);
        errorView = view.findViewById(R.id.net_error_view);
        errorView.setOnClickListener(this);
        loadSubChannels();
    }

    public final void loadSubChannels() {
        ApiExecutor.execute(new LoadSubChannelsTask(this, channelId, displayByTime));
    }

    /**
     * A static nested task keeps its own copies of the request values and reaches the fragment
     * only through ApiTask's get().
     */
    public static class LoadSubChannelsTask extends ApiTask<VisionHomeFragment, List<SubCategoryEntity>> {
        public final long channelId;
        public final boolean displayByTime;

        public LoadSubChannelsTask(VisionHomeFragment fragment, long channelId, boolean displayByTime) {
            super(fragment);
            this.channelId = channelId;
            this.displayByTime = displayByTime;
        }

        @Override
        public void onApiSuccess(List<SubCategoryEntity> result) {
            get().onSubChannelsLoaded(result);
        }

        @Override
        public void onApiFailure(Exception e) {
            super.onApiFailure(e);
            get().showError(e);
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            get().showLoading();
        }

        @Override
        public List<SubCategoryEntity> request() throws Exception {
            return new SubChannelApi().fetchSubChannels(channelId, displayByTime);
        }
    }

    public final void onSubChannelsLoaded(List<SubCategoryEntity> subCategories) {
        errorView.setVisibility(View.GONE);
        // An empty result hides the loading view and leaves any existing tabs and list as they
        // are.
        if (CollectionUtils.isEmpty(subCategories)) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        loadingView.setVisibility(View.GONE);
        // The event is named after the first sub-channel the server sent, before "全部" is put in
        // front of it.
        EventUtil.onEvent(String.format("劲爆美女-%s-页面PV", subCategories.get(0).name));
        if (subCategories.size() == 1) {
            //do nothing
        } else {
            // This changes the caller's list. Example: [A, B] becomes [全部(118), A, B], so tab 0
            // shows the parent channel.
            subCategories.add(0, new SubCategoryEntity(channelId, "全部"));
        }
        this.subCategories.clear();
        this.subCategories.addAll(subCategories);
        initTabs();
        selectTab(0);
    }

    public final void initTabs() {
        // With zero or one entries the tab bar is hidden; selectTab(0) still shows the single
        // channel.
        if (CollectionUtils.isEmpty(subCategories) || subCategories.size() <= 1) {
            tabView.setVisibility(View.GONE);
            return;
        }
        tabView.removeAllViews();
        ArrayList<String> titles = new ArrayList<>();
        for (SubCategoryEntity subCategory : subCategories)
            titles.add(subCategory.name);
        tabView.setTabs(titles);
        tabView.setVisibility(View.VISIBLE);
        tabView.setOnTabChangeListener(new TabView.OnTabChangeListener() {
            @Override
            public void onTabChanged(TabView tabView, int i, String s) {
                selectTab(i);
                scrollToTab(i);
            }
        });
        tabView.setCurrentTab(0, true);
    }

    public final void selectTab(int index) {
        // An index past the end is ignored, so a stale tab callback cannot read beyond the list.
        if (CollectionUtils.isEmpty(subCategories) || index > subCategories.size() - 1) return;
        showChannelFragment(subCategories.get(index));
    }

    public final void scrollToTab(final int tabIndex) {
        View tabLayout = tabView.getChildAt(tabIndex);
        if (tabLayout == null) return;
        final int tabScrollWidth = tabScroll.getWidth();
        final int tabWidth = tabLayout.getWidth();
        // A width of zero means layout has not run yet. The call is retried every 400 ms until
        // both widths are known.
        if (tabScrollWidth == 0 || tabWidth == 0) {
            // not laid out yet, retry later
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToTab(tabIndex);
                }
            }, 400);
            return;
        }
        int tabOrgLeft = tabLayout.getLeft();
        // Centres the tab and clamps to the scrollable range. Example: strip 1000 wide, tab left
        // 1200, width 200 gives 1200 - 500 + 100 = 800. With a tab row 1500 wide, that is capped
        // at 1500 - 1000 = 500.
        int scrollX = Math.min(Math.max(0, tabOrgLeft - tabScrollWidth / 2 + tabWidth / 2), tabView.getWidth() - tabScrollWidth);
        if (scrollAnimator != null) {
            // Android calls onAnimationEnd on cancel, so the listeners are removed first;
            // otherwise the old animation would select its tab and clear the new animator.
            scrollAnimator.removeAllListeners();
            scrollAnimator.cancel();
        }
        scrollAnimator = ObjectAnimator.ofInt(tabScroll, "scrollX", scrollX);
        scrollAnimator.setDuration(300);
        scrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tab is marked current only once scrolling finishes. The reference is cleared
                // so the next call does not cancel a finished animator.
                tabView.setCurrentTab(tabIndex, true);
                scrollAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scrollAnimator.start();
    }

    public final void showChannelFragment(SubCategoryEntity category) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (SubCategoryEntity subCategory : subCategories) {
            // Fragments of every other sub-channel are found by their tabTag and removed in the
            // same transaction that adds the chosen one.
            if (subCategory.id != category.id) {
                Fragment fragment = fm.findFragmentByTag(tabTag(subCategory.id));
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
        }
        transaction.add(R.id.vision_fragment_container,
                VisionListFragment.newInstance(category.id, category.id == 118L), tabTag(category.id));
        // commitAllowingStateLoss lets the swap go through even after state has been saved, where
        // commit would throw. The change is then not kept if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public final void showError(Exception e) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public static String tabTag(long channelId) {
        return "vision_tab_" + channelId;
    }

    @Override
    public void onClick(View view) {
        // Only the error view retries the load; clicks on the loading view do nothing.
        if (view == errorView) {
            loadSubChannels();
        }
    }

    public static VisionHomeFragment newInstance(boolean displayByTime) {
        VisionHomeFragment fragment = new VisionHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("displayByTime", displayByTime);
        fragment.setArguments(args);
        return fragment;
    }
}
