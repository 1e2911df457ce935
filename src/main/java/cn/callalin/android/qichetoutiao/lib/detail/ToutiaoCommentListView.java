package cn.callalin.android.qichetoutiao.lib.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.comment.support.CommentCountLoader;
import app.comment.support.CommentHelper;
import app.comment.core.PublishListener;
import comment.core.CommentManager;
import comment.list.CommentListView2;
import lib.android.sdk.comment.adapter.CommentListAdapter;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentConfig;
import cn.callalin.android.comment.common.CommentHotView;
import cn.callalin.android.comment.common.CommentListener;
import cn.callalin.android.comment.fetchMore.impl.FetchMoreListViewDisplayImpl;
import cn.callalin.android.comment.reform.mvp.model.PublishCommentModel;

/**
 * An article's comment list under the page's own header (the article): the comment module's list
 * (CommentListView2, page by page as it scrolls), with the hot comments above the newest. The page's
 * scroll listener hears the list's scrolling.
 */
public class ToutiaoCommentListView extends FrameLayout {
    public final NewsCommentList commentList;
    public final CommentHotView commentHotView;
    public View topHeader;
    public CommentConfig commentConfig;
    public CommentCountLoader countLoader;
    public AbsListView.OnScrollListener onScrollListener;
    /** A comment posted on the bound topic goes first in the list, and the count is asked again. */
    public final PublishListener<CommentListJsonData, PublishCommentModel> publishListener = new PublishListener<CommentListJsonData, PublishCommentModel>() {
        @Override
        public void onSuccess(PublishCommentModel model, CommentListJsonData result) {
            if (result != null && commentConfig != null && commentConfig.getTopic().equals(model.topic)
                    && commentConfig.getPlaceToken().equals(model.placeToken)) {
                commentList.getDataList().add(0, result);
                getAdapter().notifyDataSetChanged();
                countLoader.bindAndLoad(countLoader.articleId, countLoader.listener);
            }
        }
    };

    public ToutiaoCommentListView(Context context) {
        this(context, null);
    }

    public ToutiaoCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentList = new NewsCommentList(context);
        addView((View) commentList.getListViewDisplay(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // No page is asked for until an article's comments are bound.
        commentList.getListViewDisplay().setFetchMoreEnable(false);
        commentHotView = new CommentHotView(context);
        getAdapter().addHeaderView(commentHotView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommentManager.getInstance().getLikeManager().addListener(publishListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommentManager.getInstance().getLikeManager().publishListeners.remove(publishListener);
        super.onDetachedFromWindow();
    }

    /** Shows the article's comments on the page's theme colour; the listener hears their count. */
    public void bind(CommentConfig config, int themeColor, CommentListener listener) {
        commentConfig = config;
        getListView().setBackgroundColor(themeColor);
        commentList.reset(config);
        if (countLoader != null) {
            countLoader.release();
        }
        countLoader = new CommentCountLoader(Long.parseLong(config.getTopic()), themeColor, listener);
    }

    /** Loads the first page of the comments. */
    public void loadData() {
        commentList.refresh();
    }

    public ListView getListView() {
        return (ListView) ((FetchMoreListViewDisplayImpl) commentList.getListViewDisplay()).getRefreshableView();
    }

    public CommentHotView getCommentHotView() {
        return commentHotView;
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }

    public CommentListAdapter getAdapter() {
        return (CommentListAdapter) commentList.getAdapter();
    }

    /** The page's header goes first, the hot comments after it. */
    public void setTopHeader(View header) {
        topHeader = header;
        getAdapter().clearHeader();
        getAdapter().addHeaderView(header);
        getAdapter().addHeaderView(commentHotView);
        getAdapter().notifyDataSetChanged();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setSelection(int position) {
        getListView().setSelection(position);
    }

    /** Scrolls to the top of the comments, just below the page's header. */
    public void setSelectTop() {
        getListView().setSelection(topHeader == null ? 0 : 1);
    }

    /** The comment module's list of the news place, whose scrolling the page hears. */
    public class NewsCommentList extends CommentListView2 {

        public NewsCommentList(Context context) {
            super(context, CommentHelper.PLACE_TOKEN, "");
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (onScrollListener != null) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChange(boolean scrollable, int scrollState) {
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(getListView(), scrollState);
            }
        }
    }
}
