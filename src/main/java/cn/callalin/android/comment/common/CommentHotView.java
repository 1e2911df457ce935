package cn.callalin.android.comment.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.comment.publish.presenter.CommentItemPresenter;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.callback.ApiCallback;
import comment.api.ToutiaoJinghuaApi;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.api.data.JinghuaJsonData;
import cn.callalin.android.comment.reform.mvp.model.CommentItemModel;
import cn.callalin.android.comment.reform.mvp.view.CommentItemView;

import java.util.List;

/**
 * The hot comments of a topic above its comment list: a title and one comment row each (the comment
 * module's rows), loaded from the news hot-comment list; hidden while there are none.
 */
public class CommentHotView extends LinearLayout {
    public CommentConfig commentConfig;
    public TextView titleView;
    public LinearLayout itemsContainer;

    public CommentHotView(Context context) {
        this(context, null);
    }

    public CommentHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, padding / 2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setText("热门评论");
        titleView.setTextColor(0xFF333333);
        addView(titleView);
        itemsContainer = new LinearLayout(context);
        itemsContainer.setOrientation(VERTICAL);
        addView(itemsContainer);
        setVisibility(GONE);
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }

    /** Loads the config's hot comments on the page's theme colour; the listener hears their count. */
    public void bind(final CommentConfig config, int themeColor, final CommentListener listener) {
        this.commentConfig = config;
        showComments(null);
        setBackgroundColor(themeColor);
        ApiExecutor.execute(new ApiCallback<JinghuaJsonData>() {
            @Override
            public JinghuaJsonData request() throws Exception {
                return new ToutiaoJinghuaApi(config.getPlaceToken()).fetchJinghuaList(config.getPlaceToken(), config.getTopic());
            }

            @Override
            public void onApiStarted() {
                if (listener != null) {
                    listener.onLoading(DataType.HOT);
                }
            }

            @Override
            public void onApiSuccess(JinghuaJsonData data) {
                if (config != commentConfig) {
                    return;
                }
                List<CommentListJsonData> list = data == null ? null : data.getJinghuaList();
                showComments(list);
                if (listener != null) {
                    listener.onLoaded(DataType.HOT, list == null ? 0 : list.size());
                }
            }

            @Override
            public void onApiFailure(Exception exception) {
                if (listener != null) {
                    listener.onLoadFail(DataType.HOT, exception);
                }
            }

            @Override
            public void onApiFinished() {
            }
        });
    }

    public void showComments(List<CommentListJsonData> comments) {
        itemsContainer.removeAllViews();
        if (comments == null || comments.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        for (int i = 0; i < comments.size(); i++) {
            CommentItemView row = new CommentItemView(getContext());
            CommentItemModel model = new CommentItemModel(commentConfig, comments.get(i));
            model.indexForDivider = i;
            new CommentItemPresenter(row).bind(model);
            itemsContainer.addView(row);
        }
        setVisibility(View.VISIBLE);
    }
}
