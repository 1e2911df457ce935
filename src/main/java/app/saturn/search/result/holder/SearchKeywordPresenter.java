/*
 * Shows keywords as inflated FrameLayout tags. Tapping one dispatches a search event and logs
 * stats, and clearing the group also wipes the stored recent keywords.
 */
package app.saturn.search.result.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.debug.tools.DimenUtils;
import app.saturn.search.listener.OnKeywordChangedListener;
import app.saturn.stats.SaturnStats;
import app.saturn.support.ListenerRegistry;
import app.saturn.support.SaturnPrefs;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchChildTagsView;

import java.util.List;

public class SearchKeywordPresenter extends SearchChildTagsPresenter<FrameLayout, String> {
    public SearchKeywordPresenter(SearchChildTagsView view) {
        super(view);
    }

    @Override
    public void clearTags() {
        super.clearTags();
        // Runs after the views and the model list are cleared, so the stored value matches the
        // empty group.
        SaturnPrefs.putString("recently_searched_keywords", "");
    }

    @Override
    public FrameLayout createTagView() {
        return (FrameLayout) ViewUtils.inflate(view.getContext(), R.layout.saturn__view_search_keyword);
    }

    @Override
    public void bindTagView(FrameLayout view, final String keyword, List<String> notRemovable) {
        // The parameter view shadows the presenter's view field; R.id.keyword is the text view
        // inside the inflated tag.
        TextView keywordView = (TextView) view.findViewById(R.id.keyword);
        keywordView.setText(keyword);
        keywordView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ListenerRegistry.getInstance().dispatch(new OnKeywordChangedListener.SearchKeywordEvent(keyword));
                // model is the group last bound, read at click time. showClear picks between two
                // event names, so clearable groups and other groups are counted separately.
                DimenUtils.onEvent(model.showClear ? "搜索-点击搜索历史" : "搜索-点击热门推荐");
                SaturnStats.logEvent(model.showClear ? "搜索-点击搜索历史" : "搜索-点击热门推荐", new String[0]);
                SaturnStats.logEvent("搜索页-热词-点击", new String[]{keyword});
            }
        });
    }
}
