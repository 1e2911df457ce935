package lib.android.sdk.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.comment.publish.presenter.CommentItemPresenter;
import app.list.contract.impl.AbstractDataListAdapter;
import comment.list.CommentListView2;
import comment.theme.ExerciseResultItem;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentConfig;
import cn.callalin.android.comment.reform.mvp.model.CommentItemModel;
import cn.callalin.android.comment.reform.mvp.view.CommentItemView;

/**
 * The comment list of CommentListView2: one comment row per comment, bound by the comment
 * module's row presenter under the comment's own topic and place, in the colours of the set
 * scheme, with the zan view shown or not. Ads come in at the list's shared ad options.
 */
@Deprecated
public class CommentListAdapter extends AbstractDataListAdapter<CommentListJsonData, CommentItemView> {
    public ExerciseResultItem uiConfig;
    public boolean zanVisible = true;

    public CommentListAdapter(Context context) {
        super(CommentListView2.getAdOptions(), context);
    }

    public void setUIConfig(ExerciseResultItem uiConfig) {
        this.uiConfig = uiConfig;
    }

    public void setZanVisible(boolean zanVisible) {
        this.zanVisible = zanVisible;
    }

    @Override
    public CommentItemView newView(ViewGroup parent) {
        CommentItemView view = new CommentItemView(parent.getContext());
        // One presenter per row view, reused on every bind.
        view.setTag(new CommentItemPresenter(view));
        return view;
    }

    @Override
    public void bindView(CommentItemView view, CommentListJsonData data, int position) {
        CommentItemModel model = new CommentItemModel(new CommentConfig(data.getPlaceToken(), data.getTopic()), data);
        model.indexForDivider = position;
        ((CommentItemPresenter) view.getTag()).bind(model);
        view.titleView.zanView.setVisibility(zanVisible ? View.VISIBLE : View.GONE);
        if (uiConfig != null) {
            view.setBackgroundColor(uiConfig.getBackgroundColor());
            view.contentTextView.setTextColor(uiConfig.getContentTextColor());
            view.divider.setBackgroundColor(uiConfig.getDividerColor());
            view.otherInfoView.setTextColor(uiConfig.getLocationTextColor());
            view.moreCommentView.setTextColor(uiConfig.getToggleTextColor());
        }
    }
}
