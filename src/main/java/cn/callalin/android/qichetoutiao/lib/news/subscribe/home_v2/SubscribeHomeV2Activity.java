/*
 * Two-page subscribe home: a ViewPager holding a category page and a my-subscribe page, with two
 * text tabs and their indicator views kept in step. Tapping a tab only moves the pager, and the
 * page-change listener then restyles the tabs, so swipes and taps share one styling path. The top
 * bar offers back, search and an apply-join link, and start opens the screen from any Context.
 */
package cn.callalin.android.qichetoutiao.lib.news.subscribe.home_v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.subscribe.category.SubscribeCategoryFragment;
import app.news.category.SubscribeFragment;
import app.common.ArticleNavigator;

import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.search.SubscribeMoreListActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

public class SubscribeHomeV2Activity extends NoSaveStateBaseActivity implements View.OnClickListener {

    public View backButton;
    public View searchButton;
    public View applyJoinLayout;
    public TextView recommendTab;
    public View recommendIndicator;
    public TextView mySubscribeTab;
    public View mySubscribeIndicator;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_subscribe_home_v2);
        backButton = findView(R.id.img_top_back);
        backButton.setOnClickListener(this);
        searchButton = findView(R.id.img_top_search);
        searchButton.setOnClickListener(this);
        applyJoinLayout = findView(R.id.layout_top_right_apply_join);
        applyJoinLayout.setOnClickListener(this);
        recommendTab = (TextView) findView(R.id.tv_recommend);
        recommendTab.setOnClickListener(this);
        recommendIndicator = findView(R.id.indicator_recommend);
        mySubscribeTab = (TextView) findView(R.id.tv_my_subscribe);
        mySubscribeTab.setOnClickListener(this);
        mySubscribeIndicator = findView(R.id.indicator_my_subscribe);
        viewPager = (ViewPager) findView(R.id.viewpager_content);
        // FragmentPagerAdapter asks getItem only when the fragment manager does not already hold a
        // fragment for that position, so new instances are not built on every swipe.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the category fragment; any other position, which with a count
                // of 2 can only be 1, gives the subscribe fragment.
                if (position == 0) {
                    return SubscribeCategoryFragment.newInstance();
                } else {
                    return SubscribeFragment.newInstance(false, false);
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page other than 0 is treated as the my-subscribe tab, matching the adapter's
                // mapping.
                if (position == 0) {
                    switchToRecommend(SubscribeHomeV2Activity.this);
                } else {
                    switchToMySubscribe(SubscribeHomeV2Activity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Static forwarders used by the anonymous page listener to reach the instance methods.
     */
    public static void switchToRecommend(SubscribeHomeV2Activity activity) {
        activity.selectRecommendTab();
    }

    public static void switchToMySubscribe(SubscribeHomeV2Activity activity) {
        activity.selectMySubscribeTab();
    }

    /**
     * Each select method sets color, weight and indicator for both tabs, so no styling from the
     * previous tab is left over; INVISIBLE keeps the indicator's space, so the tab row does not
     * shift.
     */
    public final void selectRecommendTab() {
        recommendTab.setTextColor(0xFF333333);
        recommendTab.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        recommendIndicator.setVisibility(View.VISIBLE);
        mySubscribeTab.setTextColor(0xFF999999);
        mySubscribeTab.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mySubscribeIndicator.setVisibility(View.INVISIBLE);
    }

    public final void selectMySubscribeTab() {
        recommendTab.setTextColor(0xFF999999);
        recommendTab.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        recommendIndicator.setVisibility(View.INVISIBLE);
        mySubscribeTab.setTextColor(0xFF333333);
        mySubscribeTab.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mySubscribeIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_top_back) {
            finish();
        } else if (v.getId() == R.id.img_top_search) {
            // 点击搜索
            SubscribeMoreListActivity
                    .launch(this, "头条-订阅频道-订阅号列表-搜索列表-申请入驻-点击总次数");
        } else if (v.getId() == R.id.layout_top_right_apply_join) {
            // Opens the apply-join page through ArticleNavigator and then logs the click event.
            ArticleNavigator.openUrl(this, "http://links.example/72Cvy", "我要入驻");
            EventUtil.onEvent("头条-我的订阅-申请入驻-点击总量");
        } else if (v.getId() == R.id.tv_recommend) {
            // Smooth-scrolls to the page; the tab styling changes later, in onPageSelected, and
            // only if the page actually changes.
            viewPager.setCurrentItem(0, true);
        } else if (v.getId() == R.id.tv_my_subscribe) {
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public String getStatName() {
        return "我的订阅";
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SubscribeHomeV2Activity.class);
        // A non-Activity context, such as the application context, needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity; an Activity context keeps the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
