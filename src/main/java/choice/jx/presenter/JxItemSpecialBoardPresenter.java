/*
 * Binds a board item with a header and a horizontally paged strip of action links. bind passes the
 * view model's theme data to bindHead, then to bindActionLinks. The presenter keeps one pager
 * adapter and one page-change listener and reuses them on every bind, while click listeners are
 * replaced each time so they capture the current theme data. Clicking the header link or a paged
 * link opens its URL through the router; link clicks are also recorded as stats events with the
 * link id and board id.
 */
package choice.jx.presenter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.debug.tools.DimenUtils;
import app.saturn.stats.SaturnStats;
import app.lib.android.saturn.owners.home.adapter.ActionLinkAdapter2;
import app.ui.mvp.BasePresenter2;
import webview.router.UrlRouterHolder;

import cn.callalin.android.saturn.owners.model.viewmodel.JXItemHotBoardViewModel;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemSpecialBoardView;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.model.JXThemeData;

public class JxItemSpecialBoardPresenter extends BasePresenter2<JXItemSpecialBoardView, JXItemHotBoardViewModel> {
    /**
     * Created on the first bindActionLinks call and reused after that; only its data and click
     * listener change between binds.
     */
    public ActionLinkAdapter2 pagerAdapter = null;

    /**
     * Created once and reused, so the remove-then-add below can find the same instance.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = null;

    public JxItemSpecialBoardPresenter(JXItemSpecialBoardView view) {
        super(view);
    }

    /**
     * An empty name hides the whole header. The link shows only when both its name and its URL are
     * non-empty.
     */
    public final void bindHead(JXThemeData themeData) {
        if (TextUtils.isEmpty(themeData.getName())) {
            view.getHeadLayout().setVisibility(View.GONE);
        } else {
            view.getHeadLayout().setVisibility(View.VISIBLE);

            view.getHeadName().setText(themeData.getName());

            if (TextUtils.isEmpty(themeData.getLinkName())
                    || TextUtils.isEmpty(themeData.getLinkUrl())) {
                view.getHeadLink().setVisibility(View.GONE);
                // Clearing the listener stops a reused header from opening the URL of a board
                // bound earlier.
                view.getHeadLink().setOnClickListener(null);
            } else {
                view.getHeadLink().setVisibility(View.VISIBLE);
                view.getHeadLink().setText(themeData.getLinkName());
                view.getHeadLink().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouterHolder.open(themeData.getLinkUrl());
                    }
                });
            }
        }
    }

    @Override
    public void bind(JXItemHotBoardViewModel jxItemHotBoardViewModel) {
        final JXThemeData viewModel = jxItemHotBoardViewModel.themeData;
        bindHead(viewModel);
        bindActionLinks(viewModel);
    }

    public final void bindActionLinks(final JXThemeData themeData) {
        LinearLayout viewPagerContainer = view.getViewPagerContainer();
        // Only visibility depends on the list. The pager is still set up and handed the list even
        // when it is null or empty.
        if (themeData.getActionLinkList() == null || themeData.getActionLinkList().size() == 0) {
            viewPagerContainer.setVisibility(View.GONE);
        } else {
            viewPagerContainer.setVisibility(View.VISIBLE);
        }

        final ViewPager viewPager = view.getViewPager();

        // 设置ViewPager最大缓存的页面个数
        viewPager.setOffscreenPageLimit(2);
        // 设置ViewPager页面之间的间距
        viewPager.setPageMargin(DimenUtils.dipToPx(8));
        // 将容器的触摸事件转发给ViewPager
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that reach the container itself are forwarded to the pager, so swipes
                // there also drive paging, and the pager's result decides whether the event is
                // consumed.
                return viewPager.dispatchTouchEvent(event);
            }
        });

        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
            };
        }
        // Removing before adding keeps the same listener from being registered twice when a reused
        // view is bound again.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);

        if (pagerAdapter == null) {
            pagerAdapter = new ActionLinkAdapter2(view.getContext());
        }
        // The listener is replaced on every bind so that stats and navigation use this bind's
        // themeData (its board id), not the first one's. Null links are ignored.
        pagerAdapter.setOnLinkClickListener(new ActionLinkAdapter2.OnLinkClickListener() {
            @Override
            public void onLinkClick(ActionLink actionLink) {
                if (actionLink != null) {
                    SaturnStats.recordEvent("精选Tab页-专题板块-内容点击",
                            new String[]{String.valueOf(actionLink.getId()),
                                    String.valueOf(themeData.getBoardId())});
                    UrlRouterHolder.open(actionLink.getActionUrl());
                }
            }
        });
        // Data is set before the adapter is attached so the pager reads the new page count. The
        // current item is restored from the adapter only after attachment, because setCurrentItem
        // needs an adapter.
        pagerAdapter.setData(themeData.getActionLinkList());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(pagerAdapter.getCurrentIndex());
    }
}
