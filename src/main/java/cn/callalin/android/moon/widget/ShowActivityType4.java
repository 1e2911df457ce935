/*
 * Shows a swipeable series of cached images in a ViewPager, with a row of page dots, a start
 * button and an optional close button. hasValidResources stores the cast resource that initViews
 * reads, so it must run before onCreate. onCreate inflates the layout, then initViews builds one
 * ImageView per image URL into viewList, and initDots sizes the dot row from that list, so the two
 * calls must stay in that order. The page-change listener passes each selected position to
 * selectDot, which moves the highlight and tracks currentIndex. A start click updates eventKey,
 * hands it to MoonManager and finishes.
 */
package cn.callalin.android.moon.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.core.utils.Logger;
import app.moon.MoonManager;
import app.dialog.ViewListPagerAdapter;
import lib.common.app.moon.cache.MNImageCache;
import lib.common.app.moon.util.AppListUtils;
import lib.common.app.moon.util.ImageLoadCallbacks;
import lib.common.app.moon.util.StrategyUtils;

import cn.callalin.android.moon.R;
import cn.callalin.android.moon.entity.resource.AppResourceType4;

import java.util.ArrayList;

public class ShowActivityType4 extends ShowActivity {

    // dot index
    public int currentIndex;
    /**
     * One indicator per page, indexed like viewList. It stays null when there are fewer than two
     * pages.
     */
    public ImageView[] dots;
    public LinearLayout dotsLayout;

    public ViewPager viewPager;
    public ViewListPagerAdapter pagerAdapter;
    public ArrayList<View> viewList;
    public ImageButton startButton;
    public ImageView closeButton;

    /**
     * Assigned only by hasValidResources; initViews reads it.
     */
    public AppResourceType4 resource;

    /**
     * Positions out of range and the position already current are ignored. With three pages and
     * currentIndex 0, position 2 selects dot 2, clears dot 0 and sets currentIndex to 2, while
     * position 3 fails the size-1 bound. With one page, dots is null, but the only position is 0,
     * which equals the default currentIndex, so the array is never indexed.
     */
    public final void selectDot(int position) {
        // 边界防护
        if (position < 0 || position > viewList.size() - 1
                || currentIndex == position) {
            return;
        }
        // 当前按钮设为选中状态
        dots[position].setSelected(true);
        dots[currentIndex].setSelected(false);
        currentIndex = position;
    }

    public final void initViews() {
        viewPager = (ViewPager) findViewById(R.id.launch_view_pager);
        viewList = new ArrayList<View>();
        for (int i = 0; i < resource.getImgUrl().size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            String imgeUrl = (String) resource.getImgUrl().get(i);
            ImageLoadCallbacks.displayImage("file://"
                    + MNImageCache.getInstance().getCachePath(imgeUrl), imageView);

            viewList.add(imageView);
        }

        String btnbg = resource.getButtonUrl();
        String startBtnUrl = "file://"
                + MNImageCache.getInstance().getCachePath(btnbg);
        startButton = (ImageButton) findViewById(R.id.btnStart);
        startButton.setVisibility(View.VISIBLE);
        ImageLoadCallbacks.displayImage(startBtnUrl, startButton);

        closeButton = (ImageView) findViewById(R.id.btnClose);
        // hideClose comes from ShowActivity. GONE removes the close button from the layout
        // entirely, not just from view.
        if (hideClose) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }


        // The adapter wraps viewList itself, so the page count and order are exactly those of the
        // built list.
        pagerAdapter = new ViewListPagerAdapter<>(viewList);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onAppEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (event.equalsIgnoreCase(eventKey)) {
            StrategyUtils.launch(context, ShowActivityType1.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must come before initViews and initDots, which find their views by id in this
            // layout.
            setContentView(R.layout.moon__showtype4);

            initViews();
            initDots();

            // Registered after initDots, so page events always find the dots array already built.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectDot(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

            startButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 设置eventKey
                    String key = AppListUtils.findEventKey(ShowActivityType4.this, app);
                    if (!TextUtils.isEmpty(key)) {
                        // An empty lookup leaves the earlier eventKey in place, and the chosen key
                        // is passed to handleStartClick.
                        eventKey = key;
                    }
                    MoonManager.getInstance().handleStartClick(eventKey, app, rule, extra);
                    finish();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 关闭广告引导页
                    finish();
                }
            });

        } catch (Exception e) {
            Logger.error("Moon", e);
            finish();
        }
    }

    /**
     * 初始化 dots
     */
    public final void initDots() {
        dotsLayout = (LinearLayout) findViewById(R.id.ll_launch_dots);
        // With zero or one page no dots are built. INVISIBLE hides the row but, unlike GONE, keeps
        // its space in the layout.
        if (viewList.size() < 2) {
            dotsLayout.setVisibility(View.INVISIBLE);
        } else {

            dots = new ImageView[viewList.size()];
            // 循环取得小点图片
            for (int i = 0; i < viewList.size(); i++) {
                dots[i] = new ImageView(this);
                // Padding of 15 px on every side spaces the dots apart within the horizontal row.
                dots[i].setPadding(15, 15, 15, 15);
                dots[i].setClickable(true);
                dots[i].setImageResource(R.drawable.moon__dot_style);
                dots[i].setSelected(false);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;

                dots[i].setLayoutParams(layoutParams);

                dotsLayout.addView(dots[i]);
            }

            // The first dot starts selected to match the pager's initial page 0. selectDot later
            // moves the selection from here.
            currentIndex = 0;
            dots[currentIndex].setSelected(true);
        }
    }

    @Override
    public void onAppEventLaunch(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (event.equalsIgnoreCase(eventKey)) {
            // Unlike onAppEvent, which opens ShowActivityType1, a matching launch event reopens
            // this same page type.
            StrategyUtils.launch(context, ShowActivityType4.class);
        }
    }

    @Override
    public void onEventIgnored(String event) {
    }

    @Override
    public String getStatName() {
        return "AI引导页4";
    }

    @Override
    public boolean hasValidResources() {
        if (appResource != null && appResource instanceof AppResourceType4) {
            resource = (AppResourceType4) appResource;
            // The image list must exist and hold at least one URL, and the button URL must be
            // non-empty. The null check on the list comes before its size is read.
            return resource.getImgUrl() != null && resource.getImgUrl().size() > 0
                    && !TextUtils.isEmpty(resource.getButtonUrl());
        }
        return false;
    }
}
