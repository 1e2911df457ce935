package cn.callalin.android.saturn.core.user.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.comment.view.CommentUserNameViewImpl;
import cn.callalin.android.saturn.core.ui.TopicTextView;
import cn.callalin.android.saturn.core.view.AvatarViewImpl;

/**
 * One of the user's comments on short videos (its own id is layout_comment_container): the
 * author's avatar and name, the time, the comment and the text it quotes.
 */
public class VideoCommentItemView extends LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    private final SparseArray<View> viewCache = new SparseArray<>();

    public VideoCommentItemView(Context context) {
        this(context, null);
    }

    public VideoCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setId(R.id.layout_comment_container);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        AvatarViewImpl avatar = new AvatarViewImpl(context);
        avatar.setId(R.id.avatar);
        header.addView(avatar);
        LinearLayout nameAndTime = new LinearLayout(context);
        nameAndTime.setOrientation(VERTICAL);
        CommentUserNameViewImpl userName = new CommentUserNameViewImpl(context);
        userName.setId(R.id.layout_user_name);
        nameAndTime.addView(userName);
        TextView pubTime = new TextView(context);
        pubTime.setId(R.id.tv_pub_time);
        nameAndTime.addView(pubTime);
        header.addView(nameAndTime);
        addView(header);
        TopicTextView content = new TopicTextView(context);
        content.setId(R.id.tv_comment_content);
        addView(content);
        TopicTextView quote = new TopicTextView(context);
        quote.setId(R.id.tv_my_quote_text);
        addView(quote);
    }

    public static VideoCommentItemView newInstance(Context context) {
        VideoCommentItemView view = new VideoCommentItemView(context);
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** The view with this id, this one or a child, looked up once and then kept. */
    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public View getView() {
        return this;
    }
}
