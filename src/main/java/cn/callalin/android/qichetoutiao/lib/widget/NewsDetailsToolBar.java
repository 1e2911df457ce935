package cn.callalin.android.qichetoutiao.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.LoginHelper;
import app.news.db.ShareDialogController;
import app.share.resource.Resource;
import app.comment.support.CommentHelper;

import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.comment.reform.activity.PublishCommentActivity;
import cn.callalin.android.comment.reform.publish.PublishConfig;
import cn.callalin.android.qichetoutiao.lib.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The bottom bar of a news detail page: the comment input, the comment count and the share
 * button. The page gives the share content and hears of a posted comment or a login through
 * OnToolbarActionListener.
 */
public class NewsDetailsToolBar extends LinearLayout {

    public interface OnToolbarActionListener {
        String getShareTitle();

        Resource<String> getShareResource();

        String getShareImageUrl();

        /** True when the page shows the comments itself. */
        boolean commentInCurrentPage();

        /** True when the page takes the comment click itself. */
        boolean doInterception();

        void onCommentSuccess(Intent data);

        void onLoginSuccess(Intent data);
    }

    /** Set by a list's comment button: the detail page it opens scrolls to its comments once. */
    public static boolean showCommentView;

    public long articleId;
    /** The comment subject type: 1 article, 4 photo set, 5 video. */
    public int articleType;
    public String shareLink;
    public String authorMcId;
    public int commentCount;
    public boolean commentEnabled = true;
    public ShareDialogController.ShareConfig shareOption;
    public OnToolbarActionListener listener;

    public View shadow;
    public TextView inputView;
    public TextView btnComment;
    public ImageView shareBtn;

    public NewsDetailsToolBar(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailsToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // A shadow line (R.id.shadow, which a photo page hides) above the row of controls.
        setOrientation(VERTICAL);
        shadow = new View(context);
        shadow.setId(R.id.shadow);
        shadow.setBackgroundColor(0x22000000);
        addView(shadow, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        inputView = new TextView(context);
        inputView.setText("写评论...");
        row.addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnComment = new TextView(context);
        btnComment.setPadding(padding, 0, padding, 0);
        row.addView(btnComment, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        shareBtn = new ImageView(context);
        shareBtn.setContentDescription("分享");
        row.addView(shareBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setCommentCount(0);

        OnClickListener openComment = new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentEvent();
            }
        };
        inputView.setOnClickListener(openComment);
        btnComment.setOnClickListener(openComment);
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * The detail page's car-show entry. No file shows one on this bar (the page's ask-price view
     * stands in its title bar), so there is nothing to set up here.
     */
    public void initCarShowAction() {
    }

    /** The bar of a photo page: light text over the dark pictures. */
    public void setPictureModel() {
        setBackgroundColor(0xCC000000);
        inputView.setTextColor(0xFFEEEEEE);
        btnComment.setTextColor(0xFFEEEEEE);
    }

    public void setOnToolbarActionListener(OnToolbarActionListener listener) {
        this.listener = listener;
    }

    public void setArticleId(long articleId, int articleType, String shareLink, String authorMcId) {
        this.articleId = articleId;
        this.articleType = articleType;
        this.shareLink = shareLink;
        this.authorMcId = authorMcId;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        btnComment.setText(commentCount > 0 ? String.valueOf(commentCount) : "评论");
    }

    /** Opens or closes commenting once the page knows whether the article takes comments. */
    public void onCurrentCommentFinished(boolean enabled) {
        commentEnabled = enabled;
        inputView.setEnabled(enabled);
        inputView.setText(enabled ? "写评论..." : "评论已关闭");
    }

    public void setShareOption(ShareDialogController.ShareConfig shareOption) {
        this.shareOption = shareOption;
    }

    public View getBtnComment() {
        return btnComment;
    }

    public ImageView getShareBtn() {
        return shareBtn;
    }

    /**
     * Opens the comment input, after a login when no user is signed in.
     */
    public void openCommentEvent() {
        if (!commentEnabled || (listener != null && listener.doInterception())) {
            return;
        }
        boolean loginNeeded = LoginHelper.checkLogin("评论", new LoginHelper.EmptyLoginListener() {
            @Override
            public void onLoginSuccess(@NonNull AuthUser user) {
                if (listener != null) {
                    listener.onLoginSuccess(null);
                }
                showCommentInput();
            }
        });
        if (!loginNeeded) {
            showCommentInput();
        }
    }

    /** The comment module's form for a new comment on the subject; the comment lists hear it when posted. */
    private void showCommentInput() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        PublishCommentActivity.launch((Activity) getContext(), new PublishConfig(0L, -1L, CommentHelper.articleConfig(articleId)));
    }

    public void share() {
        if (shareOption == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(articleId));
        if (listener != null && listener.getShareTitle() != null) {
            params.put("title", listener.getShareTitle());
        }
        new ShareDialogController().showThemedShareDialog(shareOption, params, null);
    }

    /** The page is gone: its callbacks are no longer called. */
    public void onDestroy() {
        listener = null;
    }

    /** The comment input and the login answer through callbacks, so no result is pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
