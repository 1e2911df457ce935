package app.owner.tagdetail.answer;

import android.graphics.Typeface;
import android.view.View;

import app.saturn.topiclist.presenter.SubTabPresenter;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.mvp.model.SubTabViewModel;
import cn.callalin.android.saturn.owners.tagdetail.mvp.view.SubTabReportView;

/**
 * The sub-tab bar of the ask tag page: up to three tabs, the selected one bold with its divider
 * shown. A tap on another tab selects it and tells the listener; the model carries nothing for
 * the menu, so it stays hidden.
 */
public class SubTabReportPresenter extends BasePresenter2<SubTabReportView, SubTabViewModel> {
    private final SubTabPresenter.OnSubTabSelectedListener callback;
    private SubTabViewModel model;
    private int selectedIndex = -1;

    public SubTabReportPresenter(SubTabReportView view, SubTabPresenter.OnSubTabSelectedListener callback) {
        super(view);
        this.callback = callback;
    }

    @Override
    public void bind(SubTabViewModel model) {
        if (model == null || model.subTabs == null || model.subTabs.size() <= 0) {
            return;
        }
        if (model.selectedTab == null) {
            model.selectedTab = model.subTabs.get(0);
        }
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

        for (int i = 0; i < view.getTabTextViews().size(); i++) {
            boolean shown = i < model.subTabs.size();
            view.getTabViews().get(i).setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                view.getTabTextViews().get(i).setText(model.subTabs.get(i).getTabName());
            }
        }
        updateTabStyles();
        if (view.getMenu() != null) {
            view.getMenu().setVisibility(View.GONE);
        }
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = view.getTabViews().indexOf(v);
            if (index < 0 || index == selectedIndex || index >= model.subTabs.size()) {
                return;
            }
            selectedIndex = index;
            model.selectedTab = model.subTabs.get(index);
            updateTabStyles();
            if (callback != null) {
                callback.onSubTabSelected(model.subTabs.get(index), index);
            }
        }
    };

    private void updateTabStyles() {
        for (int i = 0; i < view.getTabTextViews().size(); i++) {
            boolean selected = selectedIndex == i;
            view.getTabTextViews().get(i).setTextColor(view.getContext().getResources().getColor(selected ? R.color.saturn__sub_tab_text_color : R.color.saturn__list_title_color));
            view.getTabTextViews().get(i).setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
            view.getTabDividerViews().get(i).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
