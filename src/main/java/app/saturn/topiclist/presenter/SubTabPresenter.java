/*
 * Binds a list of sub tabs to a fixed row of tab views, highlights one of them and reports tab
 * changes to a callback. bind gives the model a default selected tab (the first one) when none is
 * set. For a new model object it finds the selected index by matching url paths and attaches the
 * click listener. It then restyles the tabs, fills the labels, hides unused slots and registers a
 * one-shot measure listener that splits the width evenly. The click listener shares model and
 * selectedIndex with bind: it either asks for login, opens the ask-tag page, or moves the
 * selection and notifies the callback.
 */
package app.saturn.topiclist.presenter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import app.debug.tools.DimenUtils;
import app.saturn.navigation.SaturnRouter;
import app.saturn.support.TagEventTracker;
import app.saturn.topiclist.subtab.ChannelSubTab2;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.mvp.model.SubTabViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.ChannelSubTab;
import cn.callalin.android.saturn.core.topiclist.mvp.view.SubTabView;

public class SubTabPresenter extends BasePresenter2<SubTabView, SubTabViewModel> {


    private OnSubTabSelectedListener callback;
    private SubTabViewModel model;
    /**
     * -1 means no tab is highlighted, because updateTabStyles then matches no index.
     */
    private int selectedIndex = -1;

    public SubTabPresenter(SubTabView view, SubTabPresenter.OnSubTabSelectedListener callback) {
        super(view);
        this.callback = callback;
    }

    @Override
    public void bind(SubTabViewModel model) {
        // A missing or empty tab list returns before anything changes, so the previous model,
        // index and styles stay as they were.
        if (model == null || model.subTabs == null || model.subTabs.size() <= 0) {
            return;
        }
        if (model.selectedTab == null) {
            model.selectedTab = model.subTabs.get(0);
        }
        // Only a different model instance recomputes the index, so rebinding the same instance
        // keeps the tab the user last clicked. If no tab's url path matches the selected tab's,
        // selectedIndex stays -1.
        if (model != this.model) {
            selectedIndex = -1;
            for (int i = 0; i < model.subTabs.size(); i++) {
                if (model.subTabs.get(i).getUrlPath().equals(model.selectedTab.getUrlPath())) {
                    selectedIndex = i;
                    break;
                }
            }
            for (View tabView : view.getTabViews()) {
                tabView.setOnClickListener(tabClickListener);
            }
        }

        this.model = model;

        updateTabStyles(selectedIndex);

        // Only slots present in both the tabs and the text views get labels, and the divider list
        // is read with the same index, so it needs an entry for each text view. With 2 tabs and 4
        // text views, slots 0–1 are shown and the next loop hides slots 2–3.
        for (int i = 0; i < this.model.subTabs.size() && i < view.getTabTextViews().size(); i++) {
            view.getTabTextViews().get(i).setText(this.model.subTabs.get(i).getTabName());
            view.getTabTextViews().get(i).setVisibility(View.VISIBLE);
            view.getTabDividerViews().get(i).setVisibility(View.VISIBLE);
        }
        for (int i = this.model.subTabs.size(); i < view.getTabTextViews().size(); i++) {
            view.getTabTextViews().get(i).setVisibility(View.GONE);
            view.getTabDividerViews().get(i).setVisibility(View.GONE);
        }


        view.setMeasureListener(new SubTabView.OnMeasureListener() {
            @Override
            public void onMeasured(int width, int height) {
                // 把宽度均分
                int showTabCount = Math.min(SubTabPresenter.this.model.subTabs.size(), view.getTabViews().size());
                // Example: a measured width of 1080 with 3 shown tabs gives each tab 360.
                int singleWidth = View.MeasureSpec.getSize(width) / showTabCount;
                for (int i = 0; i < showTabCount && i < view.getTabViews().size(); i++) {
                    View tabView = view.getTabViews().get(i);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    lp.width = singleWidth;
                    tabView.setLayoutParams(lp);
                }
                // Clearing the listener makes the even split run once per bind, not on every later
                // measure.
                view.setMeasureListener(null);
            }
        });

    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position of the clicked view among the tab views is used as the index into
            // model.subTabs.
            int index = view.getTabViews().indexOf(v);
            //需要登录 并且没有登录
            if (model.subTabs.get(index).needLogin() && AccountManager.getInstance().getUser() == null) {
                DimenUtils.checkLogin(model.subTabs.get(index).getTabName().toString());
            } else if(model.subTabs.get(index).redirectToAskTag()){
                // askTagType 8 and 9 each log their own event. Any other value logs nothing, but
                // the ask-tag page still opens.
                if (model.askTagType == 8) {
                    TagEventTracker.onEvent("品牌频道－点击问答");
                }else if (model.askTagType == 9) {
                    TagEventTracker.onEvent("车系频道－点击问答");
                }
                SaturnRouter.openAskTagPage(model.askTagType, model.askTagName);
                //直达问答频道
            } else {

                // Clicking the tab that is already selected does nothing, so the callback fires
                // only when the selection changes.
                if (selectedIndex == index) {
                    return;
                }

                selectedIndex = index;

                updateTabStyles(selectedIndex);

                if (callback != null) {
                    callback.onSubTabSelected(model.subTabs.get(selectedIndex), selectedIndex);
                }

                if (model.subTabs.get(index) instanceof ChannelSubTab) {
                    TagEventTracker.onEvent("普通频道－点击" + model.subTabs.get(index).getTabName());
                }
            }
        }
    };

    /**
     * The tab at selectedIndex gets the sub-tab color, bold text and the black corner divider.
     * Every other tab gets the list title color, normal text and a transparent divider.
     */
    private void updateTabStyles(int selectedIndex) {
        for (int i = 0; i < view.getTabTextViews().size(); i++) {
            view.getTabTextViews().get(i).setTextColor(view.getContext().getResources().getColor(selectedIndex == i ? R.color.saturn__sub_tab_text_color : R.color.saturn__list_title_color));
            view.getTabTextViews().get(i).setTypeface(selectedIndex == i ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            view.getTabDividerViews().get(i).setBackgroundResource(selectedIndex == i ? R.drawable.saturn__shape_corner_black : R.color.transparent);
        }
    }

    public interface OnSubTabSelectedListener {
        void onSubTabSelected(ChannelSubTab2 subTab, int selectIndex);
    }
}
