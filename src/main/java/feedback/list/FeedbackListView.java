/*
 * Callbacks for a feedback list screen: show a first page with its total, append pages, or show
 * empty.
 */
package feedback.list;

import app.core.base.view.BaseView;

import java.util.List;

public interface FeedbackListView<T> extends BaseView {
    /**
     * 显示列表
     */
    void showList(List<T> result, long totalCount);

    /**
     * 追加列表
     */
    void appendList(List<T> result);

    /**
     * 显示空列表
     */
    void showEmpty();
}
