/*
 * Shows a dialog at the bottom of the screen that asks the user to confirm deleting one comment.
 * newInstance stores the video position and comment id in the arguments; onViewCreated copies them
 * into fields, wires the two buttons and attaches a DeleteCommentPresenter with this dialog as its
 * CommentActionView. Tapping delete asks the presenter to delete and dismisses at once. The
 * presenter reports back through onDeleted, onDeleteFailed or onDeleteError, and only onDeleted
 * reaches the DeleteListener.
 */
package app.video.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.util.ToastUtils;
import app.fragment.base.BaseDialogFragment;
import cn.callalin.android.framework.video.lib.R;

public class CommentDeleteDialog extends BaseDialogFragment implements CommentActionView {
    public TextView deleteView;
    public TextView cancelView;
    public int videoPosition;
    public long commentId;
    public DeleteListener listener;
    public DeleteCommentPresenter presenter;

    public interface DeleteListener {
        void onDeleteConfirmed(int position, long commentId);
    }

    public void setDeleteListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Values go through the arguments Bundle rather than fields, so they survive the system
     * recreating the fragment.
     */
    public static CommentDeleteDialog newInstance(int position, long commentId) {
        Bundle args = new Bundle();
        args.putInt("video_position", position);
        args.putLong("comment_id", commentId);

        CommentDeleteDialog instance = new CommentDeleteDialog();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full-width dialog anchored to the bottom of the screen
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width takes the full display width in pixels; with BOTTOM gravity the dialog spans the
        // bottom edge.
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.core__base_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the window attributes set in onActivityCreated decide the
        // size.
        return inflater.inflate(R.layout.video__delete_comment_dialog, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new DeleteCommentPresenter();
        presenter.attachView(this);

        deleteView = view.findViewById(R.id.tv_delete);
        cancelView = view.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteComment(commentId);
                // The dialog is dismissed right after the request starts, so results arrive after
                // it is gone; onDeleted still needs the listener set.
                dismiss();
            }
        });

        // Fields are filled after the click listeners are set; this works because the delete
        // button reads commentId only when clicked. With no arguments both stay at 0.
        if (getArguments() != null) {
            videoPosition = getArguments().getInt("video_position", 0);
            commentId = getArguments().getLong("comment_id");
        }
    }

    @Override
    public void onDeleteError(String message) {
        ToastUtils.showToast("删除评论失败，请检查网络!");
    }

    @Override
    public void onDeleteFailed(String message) {
        ToastUtils.showToast("删除评论失败!");
    }

    @Override
    public void onDeleted(long commentId) {
        // Reports the stored videoPosition together with the id the presenter returns; the
        // listener must have been set, as it is called without a null check.
        listener.onDeleteConfirmed(videoPosition, commentId);
    }

    /**
     * Builder-style twin of setDeleteListener that returns the dialog for chaining.
     */
    public CommentDeleteDialog setListener(DeleteListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public String getStatName() {
        return "发表视频评论弹窗页";
    }
}
