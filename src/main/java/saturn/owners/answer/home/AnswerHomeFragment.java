/*
 * Hosts the answer screen as three tabs (recommend, latest, invitations), each an
 * AnswerListFragment set up by its own tab arguments, and shows a count badge on the invitations
 * tab. onCreate reads the starting tab from the "tabId" argument. onInflated wires the back and
 * "more" buttons, selects that tab and, one second later, asks RedPointApi for the badge count.
 * Opening the invitations tab hides the badge and saves the current time in SaturnPrefs. The next
 * count request sends that time as accessTime. The destroyed flag, set in onDestroy, keeps late
 * callbacks from touching views.
 */
package saturn.owners.answer.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.core.utils.DensityUtils;
import app.core.util.ToastUtils;
import app.saturn.support.SaturnPrefs;
import app.user.profile.UserReplyFragment;
import app.common.LoginHelper;
import saturn.owners.ask.api.RedPointApi;
import b.b.a.s.c.a.menu.PopupMenuItem;
import b.b.a.s.c.a.menu.PopupMenuLauncher;
import app.saturn.stats.SaturnStats;
import app.ui.card.fragment.tab.BaseTabFragment;
import app.ui.card.fragment.tab.TabItem;
import app.lib.shared.ui.framework.widget.pager.content.ContentPager;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.answer.menu.PopupMenuConfig;
import cn.callalin.android.saturn.owners.goodattopic.GoodAtTopicActivity;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class AnswerHomeFragment extends BaseTabFragment {
    /**
     * Checked by the delayed and posted runnables so they do no view work once onDestroy has run.
     */
    private boolean destroyed = false;
    private TextView redDotView;
    /**
     * Index of the tab to open first. onCreate runs before onInflated and fills it from the
     * arguments; it stays 0 when there are no arguments.
     */
    private int tabId = 0;

    /**
     * The Bundle may carry an int "tabId"; it is passed through unchanged as the fragment
     * arguments.
     */
    public static AnswerHomeFragment newInstance(Bundle bundle) {
        AnswerHomeFragment answerHomeFragment = new AnswerHomeFragment();
        answerHomeFragment.setArguments(bundle);
        return answerHomeFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.saturn__fragment_answer_home;
    }

    @Override
    public void onInflated(View view, Bundle bundle) {
        super.onInflated(view, bundle);
        view.findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswerHomeFragment.this.getActivity().finish();
            }
        });
        view.findViewById(R.id.answer_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswerHomeFragment.this.showMoreMenu(view);
            }
        });
        ((ContentPager) this.contentPresenter).getViewPager().setOffscreenPageLimit(3);
        // The badge starts hidden; only setRedDotCount shows it, and only after a positive count
        // arrives.
        this.redDotView = (TextView) view.findViewById(R.id.red_dot);
        this.redDotView.setVisibility(4);
        // The badge request waits 1000 ms and is skipped entirely if the fragment is destroyed
        // before then.
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AnswerHomeFragment.this.destroyed) {
                    AnswerHomeFragment.this.refreshInviteRedDot();
                }
            }
        }, 1000);
        int i = this.tabId;
        // Any index outside 0..2 falls back to 0, e.g. tabId 5 opens the first tab; the range
        // matches the three tabs built in createTabs.
        if (i < 0 || i > 2) {
            this.tabId = 0;
        }
        setCurrentTab(this.tabId, (Bundle) null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.tabId = arguments.getInt("tabId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
    }

    @Override
    public void onPageSelected(int i) {
        super.onPageSelected(i);
        // Index 2 is the invitations tab. Opening it hides a shown badge and saves the time that
        // refreshInviteRedDot later sends as accessTime.
        if (i == 2) {
            if (this.redDotView.getVisibility() == 0) {
                this.redDotView.setVisibility(4);
            }
            SaturnPrefs.putLong("_answer_invate_time_", System.currentTimeMillis());
        }
    }

    @Override
    public List<TabItem> createTabs() {
        // The order of these items fixes the tab indices 0, 1 and 2 that the tabId clamp,
        // onPageSelected and setRedDotCount rely on.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new TabItem(new PagerSlidingTabStrip.TabInfo("0", "推荐"), AnswerListFragment.class, AnswerListFragment.recommendTabArgs()));
        arrayList.add(new TabItem(new PagerSlidingTabStrip.TabInfo("1", "最新"), AnswerListFragment.class, AnswerListFragment.latestTabArgs()));
        arrayList.add(new TabItem(new PagerSlidingTabStrip.TabInfo("2", "邀请"), AnswerListFragment.class, AnswerListFragment.inviteTabArgs()));
        return arrayList;
    }

    @Override
    public String getStatName() {
        return "回答页面";
    }

    /**
     * Anchors the popup to the clicked view, preferring CallalinConfig's current activity and
     * falling back to the host activity; nothing is shown when both are null.
     */
    private void showMoreMenu(View view) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            activity = getActivity();
        }
        if (activity != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new PopupMenuItem("我的回答", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reply list opens only when promptLoginIfNeeded returns false; the
                    // current user's id is read at click time, not when the menu is built.
                    if (!LoginHelper.promptLoginIfNeeded("我的回答")) {
                        UserReplyFragment.Companion.launch(AccountManager.getInstance().getCurrentUser().getCallalinId());
                        SaturnStats.recordEvent("我的回答", new String[0]);
                    }
                }
            }));
            arrayList.add(new PopupMenuItem("擅长话题", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodAtTopicActivity.launch(view.getContext());
                    SaturnStats.recordEvent("擅长话题", new String[0]);
                }
            }));
            // The menu is 128 dp wide, has no arrow, dims the screen behind it with a mask and is
            // shifted 12 dp to the left of the anchor.
            PopupMenuConfig popupMenuConfig = new PopupMenuConfig();
            popupMenuConfig.menuWidth = DensityUtils.dip2px(128.0f);
            popupMenuConfig.showArrow = false;
            popupMenuConfig.showMask = true;
            popupMenuConfig.maskColor = 1275068416;
            popupMenuConfig.offsetX = -DensityUtils.dip2px(12.0f);
            popupMenuConfig.backgroundResId = R.drawable.saturn__answer_more_menu_bg;
            PopupMenuLauncher.show(activity, view, arrayList, popupMenuConfig);
        }
    }

    private void refreshInviteRedDot() {
        // The request runs through CallalinConfig.execute and the result is posted back. Any
        // failure, or a count of zero or less, leaves the badge hidden.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final int fetchRedPointCount = new RedPointApi().fetchRedPointCount(SaturnPrefs.getLongForKey("_answer_invate_time_"));
                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the posted callback because the fragment can be
                            // destroyed while the request is still running.
                            if (!AnswerHomeFragment.this.destroyed && fetchRedPointCount > 0) {
                                AnswerHomeFragment.this.setRedDotCount(fetchRedPointCount);
                            }
                        }
                    });
                } catch (Throwable ignored) {
                }
            }
        });
    }

    // Shows the count badge next to the title of the third tab.
    private void setRedDotCount(int count) {
        HorizontalScrollView scrollView = this.tabScrollView;
        if (scrollView != null) {
            // The first child of the tab scroll view holds one title view per tab, so child 2 is
            // the third title.
            ViewGroup viewGroup = (ViewGroup) scrollView.getChildAt(0);
            if (viewGroup != null) {
                this.redDotView.setVisibility(0);
                TextView textView = (TextView) viewGroup.getChildAt(2);
                float measureText = textView.getPaint().measureText("邀请");
                float textSize = textView.getTextSize();
                float countTextWidth = this.redDotView.getPaint().measureText("" + count);
                float dotTextSize = this.redDotView.getTextSize();
                // When three equal tabs fill the screen, 5/6 of its width is the centre of the
                // third tab. Adding half the title width moves to the title's right edge, and
                // subtracting half the count width centres the count there. E.g. width 1080 gives
                // 5400/6 = 900; with a 56 px title and a 20 px count the result is 900 + 28 − 10 =
                // 918.
                float translationX = (((float) ((getResources().getDisplayMetrics().widthPixels * 5) / 6)) + (measureText / 2.0f)) - (countTextWidth / 2.0f);
                // Lifts the badge above the title line by half the strip height minus half the
                // title size, half the badge size and 2 dp, clamped at 0. E.g. 120 px height, 42
                // px title, 30 px badge and 6 px for 2 dp gives 60 − 21 − 15 − 6 = 18.
                float max = Math.max(0.0f, (((float) (this.tabScrollView.getMeasuredHeight() / 2)) - (textSize / 2.0f)) - (dotTextSize / 2.0f) - ((float) DensityUtils.dip2px(2.0f)));
                this.redDotView.setText(String.valueOf(count));
                this.redDotView.setTranslationX(translationX);
                this.redDotView.setTranslationY(max);
            }
        }
    }
}
