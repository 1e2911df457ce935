/*
 * Binds one Comment into a RecyclerView row: avatar, nickname, formatted time, like state and
 * count, content, and an optional quoted parent comment. Taps on the like area and on the content
 * become CommentActionListener calls. Likes first check the network, and both taps check login; a
 * logged-out tap opens SMS verification instead. Liking updates the Comment object and the row in
 * place before the listener is told, so the row already shows the new state when the listener
 * runs. The session and videoId given to the constructor are used only to tag statistics events.
 */
package app.video.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.StatEvent;
import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.video.util.AvatarLoader;
import app.video.util.PlayCountFormatter;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.common.model.entity.Comment;
import cn.callalin.android.framework.video.lib.utils.VideoStatisticUtils;
import me.drakeet.multitype.ItemViewBinder;

public class CommentBinder extends ItemViewBinder<Comment, CommentBinder.CommentViewHolder> {
    /**
     * Receives every like, unlike, reply and delete action; it is called without a null check, so
     * it must be set through setActionListener or setListener before any row is tapped.
     */
    public CommentActionListener listener;
    public StatEvent session;
    public String videoId;

    public void setActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public CommentBinder(StatEvent session, String videoId) {
        this.session = session;
        this.videoId = videoId;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return new CommentViewHolder(inflater.inflate(R.layout.video__comment_item_binder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentViewHolder holder, @NonNull final Comment comment) {
        AvatarLoader.load(holder.avatarView, comment.getUser().getAvatar());
        holder.nicknameView.setText(comment.getUser().getNickName());
        holder.timeView.setText(PlayCountFormatter.format(comment.getPublishTime()));
        if (comment.isLiked()) {
            holder.likeIcon.setImageResource(R.drawable.video__video_icon_praise_selected);
        } else {
            holder.likeIcon.setImageResource(R.drawable.video__video_icon_praise_default);
        }
        holder.likeCountView.setText(PlayCountFormatter.format(comment.getLikeCount()));
        holder.contentView.setText(comment.getContent());

        // Rows are recycled, so both branches are needed: without the GONE branch a row reused
        // from a reply would keep showing the previous comment's parent.
        if (comment.getParent() != null) {
            holder.parentLayout.setVisibility(View.VISIBLE);
            holder.parentNameView.setText("@" + comment.getParent().getUser().getNickName());
            holder.parentContentView.setText(comment.getParent().getContent());
        } else {
            holder.parentLayout.setVisibility(View.GONE);
        }

        // A new click listener is set on every bind, so the captured comment and holder always
        // belong to the row's current item.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event is sent before the network and login checks, so it is
                // recorded even for taps that end in a toast or the login screen.
                VideoStatisticUtils.onEvent(session,"评论点赞", null,null, videoId);

                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showToast(holder.likeLayout.getContext().getString(R.string.video__action_network_error));
                    return;
                }
                if (AccountManager.getInstance().isLoggedIn()) {
                    // Toggles the like, e.g. liked with count 5 becomes unliked with 4 and calls
                    // onUnlikeComment(2, id); unliked with 5 becomes liked with 6 and calls
                    // onLikeComment(2, id). After a tap the count shows as a plain number from
                    // String.valueOf; the next bind formats it through PlayCountFormatter again.
                    if (comment.isLiked()) {
                        comment.setLiked(false);
                        comment.setLikeCount(comment.getLikeCount() - 1);
                        holder.likeIcon.setImageResource(R.drawable.video__video_icon_praise_default);
                        holder.likeCountView.setText(String.valueOf(comment.getLikeCount()));
                        listener.onUnlikeComment(2, comment.getId());
                    } else {
                        comment.setLiked(true);
                        comment.setLikeCount(comment.getLikeCount() + 1);
                        holder.likeIcon.setImageResource(R.drawable.video__video_icon_praise_selected);
                        holder.likeCountView.setText(String.valueOf(comment.getLikeCount()));
                        listener.onLikeComment(2, comment.getId());
                    }
                } else {
                    // Logged out: the comment and row are left unchanged and the SMS verification
                    // screen opens with the like label.
                    AccountManager.getInstance().startSmsVerify(holder.likeLayout.getContext(), new LoginSmsModel("评论点赞").setCheckType(CheckType.TRUE));
                }
            }
        });

        // Tapping the content replies to other users' comments and offers deletion of one's own
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoStatisticUtils.onEvent(session,"回复评论", null,null, videoId);
                if (AccountManager.getInstance().isLoggedIn()) {
                    // With no current user object, the comment is treated as someone else's and
                    // opens a reply. Only an exact userId and callalinId match offers deletion.
                    if (AccountManager.getInstance().getUser() == null
                            || !comment.getUser().getUserId().equals(AccountManager.getInstance().getUser().getCallalinId())) {
                        // Someone else's comment: the reply hint is the author's nickname prefixed
                        // with 回复@, and type 1 marks a reply, while likes and unlikes pass 2.
                        listener.onReplyComment(1, comment.getId(), "回复@" + comment.getUser().getNickName());
                    } else {
                        // Own comment: the listener is asked to delete it, given only the comment
                        // id.
                        listener.onDeleteComment(comment.getId());
                    }
                } else {
                    AccountManager.getInstance().startSmsVerify(holder.contentView.getContext(), new LoginSmsModel("视频评论").setCheckType(CheckType.TRUE));
                }
            }
        });
    }

    /**
     * Looks up each row's child views once at creation, so binding does no findViewById calls.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nicknameView;
        public TextView timeView;
        public LinearLayout likeLayout;
        public ImageView likeIcon;
        public TextView likeCountView;
        public TextView contentView;
        public TextView parentNameView;
        public TextView parentContentView;
        public LinearLayout parentLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_photo);
            nicknameView = itemView.findViewById(R.id.tv_nickName);
            timeView = itemView.findViewById(R.id.tv_comment_time);
            likeLayout = itemView.findViewById(R.id.ll_like);
            likeIcon = itemView.findViewById(R.id.iv_like);
            likeCountView = itemView.findViewById(R.id.tv_like_count);
            contentView = itemView.findViewById(R.id.tv_comment_content);
            parentNameView = itemView.findViewById(R.id.tv_parent_name);
            parentContentView = itemView.findViewById(R.id.tv_parent_content);
            parentLayout = itemView.findViewById(R.id.ll_parent_comment);
        }
    }

    /**
     * Callbacks for the actions a row can trigger; the int arguments carry the type value the
     * binder passes, 1 for reply and 2 for like and unlike.
     */
    public interface CommentActionListener {
        void onReplyComment(int replyType, long commentId, String replyText);

        void onUnlikeComment(int likeType, long commentId);

        void onLikeComment(int likeType, long commentId);

        void onDeleteComment(long commentId);
    }

    /**
     * Same effect as setActionListener: both assign the single listener field, so whichever is
     * called last wins.
     */
    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }
}
