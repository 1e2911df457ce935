/*
 * Shows the subcategories of one learn-car channel as a gallery of scaled, faded tabs above a
 * ViewPager that holds one SubCategoryFragment per subcategory, and keeps the two in sync in both
 * directions. The channel id, title and description come from intent string extras.
 * SubCategoryListTask fetches the list through ApiExecutor. A non-empty result goes to
 * setupSubCategories. An empty result or any error goes to the activity's onApiFailure, which
 * shows the network-error view for HttpException and the empty view otherwise. Tapping the
 * network-error view sends the same request again.
 */
package cn.callalin.android.qichetoutiao.lib.news.learncar;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.util.CollectionUtils;
import app.core.util.ScreenUtils;
import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.core.util.NetworkUtils;
import app.core.httpclient.api.ApiExecutor;
import app.sdk.android.core.net.callback.ActivityApiTask;
import app.news.subcategory.SubChannelAdapter;
import app.news.subcategory.SubCategoryFragment;
import app.article.api.SubCategoryApi;

import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.libui.views.GalleryRecyclerView;
import cn.callalin.android.qichetoutiao.lib.BaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.SubCategoryEntity;

import java.util.List;

/**
 * 获取学车技巧的一级栏目
 */

public class LearnCarListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed from the "key_channel_id" string extra in loadData; keeps its default of 0 when the
     * extra is missing or not numeric.
     */
    public long channelId;
    public RelativeLayout loadingView;
    public GalleryRecyclerView galleryRecyclerView;
    public SubChannelAdapter adapter;
    public ViewPager contentViewPager;
    public FrameLayout netErrorView;
    public RelativeLayout emptyView;
    public ImageView backButton;
    public TextView titleView;
    public TextView subTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWrapLayout(false);
        setContentView(R.layout.toutiao__activity_learn_car);

        // From KitKat on, the top header is padded by the status-bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.top_header_layout).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }
        // The request carries channelId as it stands at this point; the id is set only by
        // loadData.
        ApiExecutor.execute(new SubCategoryListTask(this, channelId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on every resume, not only at creation.
        setFitsSystemWindow(false);
    }

    @Override
    public void loadData() {
        // A one-shot layout listener: on the first layout pass it unregisters itself, and both
        // branches call the same removal method. It then posts setFitsSystemWindow(false) to run
        // after the current pass.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                ToastUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setFitsSystemWindow(false);
                    }
                });
            }
        });
        try {
            // Long.parseLong throws NumberFormatException for a null or non-numeric extra; the
            // exception is logged and channelId keeps its earlier value.
            channelId = Long.parseLong(getIntent().getStringExtra("key_channel_id"));
        } catch (Exception e) {
            Logger.log("", e.getMessage());
        }
    }

    @Override
    public void initViews() {
        loadingView = (RelativeLayout) findView(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        netErrorView = (FrameLayout) findView(R.id.net_error_view);
        netErrorView.setOnClickListener(this);

        emptyView = (RelativeLayout) findView(R.id.empty_view);

        backButton = (ImageView) findView(R.id.img_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findView(R.id.tv_title);
        String title = getIntent().getStringExtra("key_title");
        titleView.setText(title);

        subTitleView = (TextView) findView(R.id.sub_title);
        String subTitleText = getIntent().getStringExtra("key_des");
        subTitleView.setText(subTitleText);

        galleryRecyclerView = (GalleryRecyclerView) findView(R.id.gallery_recycler_view);
        galleryRecyclerView.setCanAlpha(true);
        galleryRecyclerView.setCanScale(true);
        galleryRecyclerView.setBaseScale(0.7f);
        galleryRecyclerView.setBaseAlpha(0.6f);

        contentViewPager = (ViewPager) findView(R.id.content_view_pager);
    }

    @Override
    public void release() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.img_back) {
            onBackPressed();
        } else if (view.getId() == R.id.net_error_view) {
            // Retry path: hides the error view, shows the loading view and issues the request
            // again for the same channelId.
            netErrorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            ApiExecutor.execute(new SubCategoryListTask(this, channelId));
        }
    }

    /**
     * 页面统计的名称
     *
     * @return 获取页面
     */
    @Override
    public String getStatName() {
        return "学车技巧";
    }

    /**
     * Reached only from the task with a non-empty list. The gallery, its adapter clicks and the
     * pager all use the same index into subCategories, so position n in one always means position
     * n in the others.
     */
    public final void setupSubCategories(final List<SubCategoryEntity> subCategories) {
        loadingView.setVisibility(View.GONE);
        galleryRecyclerView.setVisibility(View.VISIBLE);
        adapter = new SubChannelAdapter(subCategories);
        galleryRecyclerView.setAdapter(adapter);
        // Tapping a gallery item moves the pager to the matching page with animation.
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                contentViewPager.setCurrentItem(position, true);
            }
        });
        galleryRecyclerView.setOnViewSelectedListener(new GalleryRecyclerView.OnViewSelectedListener() {
            @Override
            public void onViewSelected(View view, int position) {
                // Any throwable from the pager is ignored so a gallery selection event cannot
                // crash the screen.
                try {
                    contentViewPager.setCurrentItem(position, true);
                } catch (Throwable ignored) {
                    // do nothing.
                }
            }
        });
        contentViewPager.setVisibility(View.VISIBLE);
        // FragmentStatePagerAdapter asks getItem for a new fragment per position, each built from
        // that subcategory, and takes the page count from the list size.
        contentViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return subCategories.size();
            }

            @Override
            public Fragment getItem(int position) {
                return SubCategoryFragment.newInstance(subCategories.get(position));
            }
        });

        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the gallery highlight in step when the user swipes the pager, which closes
                // the sync loop started by the listeners above.
                galleryRecyclerView.setSelectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * A static nested class, so it reaches the activity only through the ActivityApiTask base and
     * get(), not through an implicit outer reference.
     */
    public static class SubCategoryListTask extends ActivityApiTask<LearnCarListActivity, List<SubCategoryEntity>> {
        public long channelId;

        public SubCategoryListTask(LearnCarListActivity activity, long channelId) {
            super(activity);
            this.channelId = channelId;
        }

        @Override
        public List<SubCategoryEntity> request() throws Exception {
            // Without network it throws HttpException with code -100, which makes the activity
            // show the retryable network-error view rather than the empty view.
            if (!NetworkUtils.isNetworkAvailable()) throw new HttpException("网络没有打开", -100);
            return new SubCategoryApi().getSubCategories(channelId);
        }

        @Override
        public void onApiSuccess(List<SubCategoryEntity> subCategoryEntities) {
            // A null or empty list is treated as a failure; a plain Exception is passed, so the
            // activity shows the empty view.
            if (CollectionUtils.isEmpty(subCategoryEntities)) {
                onApiFailure(new Exception("没有配置子频道数据"));
            } else {
                get().setupSubCategories(subCategoryEntities);
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            // Runs the base failure handling first, then forwards to the activity to choose which
            // error view to show.
            super.onApiFailure(exception);
            get().onApiFailure(exception);
        }
    }

    /**
     * Both branches hide the loading view. For example, being offline yields an HttpException and
     * shows the network-error view, which has a retry click listener; an empty list yields a plain
     * Exception and shows the empty view, which has no listener.
     */
    public final void onApiFailure(Exception e) {
        if (e instanceof HttpException) {
            loadingView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
