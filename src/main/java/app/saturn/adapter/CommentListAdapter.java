package app.saturn.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.callalin.android.saturn.core.api.data.user.CommentGroupJsonData;
import cn.callalin.android.saturn.core.topic.comment.CommentGroupView;

/**
 * The current user's replies, one CommentGroupView a reply group. The group data carries no field
 * the view shows yet, so a row is bound by its place alone.
 */
public class CommentListAdapter extends CommonListAdapter<CommentGroupJsonData, CommentGroupView> {

    public CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public CommentGroupView newView(ViewGroup parent) {
        return new CommentGroupView(context);
    }

    @Override
    public void bindView(CommentGroupView view, CommentGroupJsonData data, int position) {
        view.setTag(data);
    }
}
