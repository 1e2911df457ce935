/*
 * Pages between read history and subscriptions using a two-page ViewPager with two tab views above
 * it. Swiping reaches onPageSelected, and tapping a tab calls selectTab and setCurrentItem. Either
 * path dims the unselected tab to 0.6 alpha and keeps the selected one opaque. The back view
 * finishes the activity.
 */
package cn.callalin.android.qichetoutiao.lib.news;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.news.category.ReadHistoryFragment;
import app.news.category.SubscribeFragment;

import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;

public class OnlyForJiakaoHistoryActivity extends NoSaveStateBaseActivity implements View.OnClickListener {
    public ViewPager viewPager;
    public View historyTab, subscribeTab;

    public void initBackButton() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    public final void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        final FragmentManager manager = getSupportFragmentManager();
        // The pager adapter gets each page's fragment from getItem; position 0 is read history and
        // any other position is subscriptions.
        viewPager.setAdapter(new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return ReadHistoryFragment.newInstance();
                }
                return SubscribeFragment.newInstance(false, false, false);
            }

            @Override
            public int getCount() {
                // A fixed count of 2, matching the two tabs that selectTab handles.
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs are looked up after the listener is attached but before selectTab, which needs both
        // of them to be non-null.
        historyTab = findView(R.id.history);
        subscribeTab = findView(R.id.subscribe);
        historyTab.setOnClickListener(this);
        subscribeTab.setOnClickListener(this);
        // Marks the first tab as selected up front, since onPageSelected does not fire for the
        // initial page.
        selectTab(0);
    }

    public final void selectTab(int position) {
        if (position == 0) {
            historyTab.setAlpha(1);
            subscribeTab.setAlpha(0.6f);
        } else {
            historyTab.setAlpha(0.6f);
            subscribeTab.setAlpha(1);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.history) {
            // The tab is highlighted at once; if the page actually changes, the smooth scroll then
            // fires onPageSelected, which applies the same alpha again.
            selectTab(0);
            viewPager.setCurrentItem(0, true);
        } else if (id == R.id.subscribe) {
            selectTab(1);
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_only_for_jiakao_history);
        // Runs after setContentView because it finds views in that layout.
        initViewPager();
        initBackButton();
    }

    @Override
    public String getStatName() {
        return "驾考:浏览记录_我的订阅";
    }
}
