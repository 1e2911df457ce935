/*
 * Shows one subject's paged topic feed inside a tab, reading an ActionLink from the fragment
 * arguments and passing its id to the loader for each page. Browsing time is timed from when the
 * tab becomes visible until it is hidden, and pages after the first are recorded as scroll events.
 */
package app.saturn.subject;

import android.os.Bundle;
import android.view.View;

import app.saturn.stats.SaturnStats;
import app.shared.lib.saturn.owners.base.BaseListFragment;
import app.owner.topiclist.fetch.OwnerTopicListLoader;
import app.shared.lib.saturn.owners.topic.adapter.SaturnTopicPresenterAdapter;
import app.fetcher.page.PageLoader;
import app.fetcher.presenter.RecyclerPresenterAdapter;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

/**
 * 主题Tab页面
 */
public class SubjectFeedFragment extends BaseListFragment<JXItemViewModel> {

    private OwnerTopicListLoader adapter;

    private ActionLink actionLink;
    /**
     * Set in onCreate; setUserVisibleHint skips its stats until then.
     */
    private boolean created = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments or an actionLink entry the field stays null and the loader is
            // queried with an empty id.
            ActionLink tmp = (ActionLink) bundle.getSerializable("actionLink");
            if (tmp != null) {
                this.actionLink = tmp;
                actionLink.getLabel();
            }
        }

        // Created here, so fetchPage returns null for any page requested before onCreate.
        adapter = new OwnerTopicListLoader();
    }

    @Override
    public RecyclerPresenterAdapter createAdapter() {
        return new SaturnTopicPresenterAdapter(130, false, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!created) return;

        if (isVisibleToUser) {
            SaturnStats.markStart("主题聚合页-主题Tab浏览");
        } else {
            // Ends the timing begun by markStart; the link id is the only parameter, null when
            // there is no link.
            SaturnStats.recordDurationEvent("主题聚合页-主题Tab浏览",
                    new String[]{actionLink != null ? String.valueOf(actionLink.getId()) : null});
        }
    }

    @Override
    public void onInflated(View view, Bundle savedInstanceState) {
        super.onInflated(view, savedInstanceState);

        setContentBackgroundColor(getResources().getColor(R.color.saturn__theme_bg_grey));
    }

    @Override
    public void reload() {
        // Resets the loader before the base reload starts fetching again.
        adapter.reset();
        super.reload();
    }

    @Override
    public PageLoader<JXItemViewModel> createPageLoader() {
        return new PageLoader<JXItemViewModel>() {
            @Override
            public List<JXItemViewModel> fetchPage(PageModel pageModel) {
                if (adapter != null) {
                    // prepare is called before every loadItems with the same page model.
                    adapter.prepare(pageModel);
                    String id = actionLink != null ? actionLink.getId() : "";
                    return adapter.loadItems(pageModel, id);
                }
                return null;
            }
        };
    }

    @Override
    public void onDataLoaded(List<JXItemViewModel> list) {
        super.onDataLoaded(list);

        // Only pages after the first count as scrolling through the feed
        if (pageIndex > 1) {
            SaturnStats.recordEvent("主题聚合页-信息流-滑动", new String[]{String.valueOf(pageIndex)});
        }
    }

    @Override
    public String getStatName() {
        return "主题精选列表";
    }
}
