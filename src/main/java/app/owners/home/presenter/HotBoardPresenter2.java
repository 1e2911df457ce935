/*
 * Binds one featured board item: a header with a name and an optional link, plus a ViewPager of
 * action links. bind runs bindHeader and then bindActionLinks, both reading the same theme data.
 * Across rebinds the presenter reuses one adapter and swaps its page listener, so swipes log only
 * against the latest data. Link taps, content taps and page swipes each record a statistics event,
 * and the taps then open their URL through UrlRouterHolder.
 */
package app.owners.home.presenter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import webview.router.UrlRouterHolder;
import app.debug.tools.DimenUtils;
import app.lib.android.saturn.owners.home.adapter.ActionLinkAdapter2;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.owners.home.mvp.view.JXItemSpecialBoardView;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.model.JXThemeData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemHotBoardViewModel;

import java.util.List;

/**
 * 精选特刊板块
 */
public class HotBoardPresenter2 extends BasePresenter2<JXItemSpecialBoardView, JXItemHotBoardViewModel> {

    /**
     * Created on the first bind and reused afterwards; its data and click listener are replaced on
     * each bind.
     */
    public ActionLinkAdapter2 adapter = null;

    /**
     * Kept so the previous listener can be removed on rebind. Without this, each swipe would log
     * one event per earlier bind, using stale board data.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = null;

    public HotBoardPresenter2(JXItemSpecialBoardView view) {
        super(view);
    }

    public final void bindHeader(final JXThemeData themeData) {
        // The header is hidden when there is no name. The link needs both a name and a URL, and
        // its click listener is cleared when hidden so a reused view keeps no old target.
        if (TextUtils.isEmpty(themeData.getName())) {
            view.getHeadLayout().setVisibility(View.GONE);
        } else {
            view.getHeadLayout().setVisibility(View.VISIBLE);
            view.getHeadName().setText(themeData.getName());
            if (TextUtils.isEmpty(themeData.getLinkName()) || TextUtils.isEmpty(themeData.getLinkUrl())) {
                view.getHeadLink().setVisibility(View.GONE);
                view.getHeadLink().setOnClickListener(null);
            } else {
                view.getHeadLink().setVisibility(View.VISIBLE);
                view.getHeadLink().setText(themeData.getLinkName());
                view.getHeadLink().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SaturnStats.recordEvent("精选Tab页-专题板块-Link点击",
                                new String[]{String.valueOf(themeData.getBoardId()),
                                        String.valueOf(themeData.getLinkName())});
                        UrlRouterHolder.open(themeData.getLinkUrl());
                    }
                });
            }
        }
    }

    @Override
    public void bind(JXItemHotBoardViewModel model) {
        bindHeader(model.themeData);
        bindActionLinks(model.themeData);
    }

    public final void bindActionLinks(final JXThemeData data) {
        LinearLayout viewPagerContainer = view.getViewPagerContainer();
        // An empty or null list only hides the container; the pager below is still configured and
        // bound.
        if (data.getActionLinkList() == null || data.getActionLinkList().size() == 0) {
            viewPagerContainer.setVisibility(View.GONE);
        } else {
            viewPagerContainer.setVisibility(View.VISIBLE);
        }
        final ViewPager viewPager = view.getViewPager();
        // Keeps two pages retained on each side of the current one, with an 8dp gap between pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(DimenUtils.dpToPx(8.0F));

        // Touches on the container are passed to the pager, so a swipe anywhere in the container
        // area scrolls the pages.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });

        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                List<ActionLink> actionLinList = data.getActionLinkList();
                // Positions at or beyond the list size, or a missing list, log nothing.
                if (actionLinList == null || position >= actionLinList.size()) {
                    return;
                }
                ActionLink actionLink = actionLinList.get(position);
                SaturnStats.recordEvent("精选Tab页-专题板块-滑动",
                        new String[]{String.valueOf(actionLink.getId()),
                                String.valueOf(data.getBoardId())});
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        if (adapter == null) {
            adapter = new ActionLinkAdapter2(view.getContext());
        }
        adapter.setOnLinkClickListener(new ActionLinkAdapter2.OnLinkClickListener() {
            @Override
            public void onLinkClick(ActionLink actionLink) {
                if (actionLink != null) {
                    SaturnStats.recordEvent("精选Tab页-专题板块-内容点击",
                            new String[]{String.valueOf(actionLink.getId()),
                                    String.valueOf(data.getBoardId())});
                    UrlRouterHolder.open(actionLink.getActionUrl());
                }
            }
        });
        // The data is set before the adapter is attached, so the pager sees the full page count
        // from the start.
        adapter.setData(data.getActionLinkList());
        viewPager.setAdapter(adapter);
        // Opens on the adapter's own start position rather than on page 0.
        viewPager.setCurrentItem(adapter.getStartPosition());
    }


}
