/*
 * Renders one reply preview as a single styled line: the author's name, then, when the reply
 * quotes another, the separator and the quoted author's name, then ": " and the body. Name parts
 * use the style's reply-name colour and the user-name size; the body uses the content colour and
 * content size. Each fragment gets these as spans over its whole length. A tap on the row opens
 * this reply through the cache manager's openReply; a tap on the text opens the quoted reply when
 * one exists, otherwise this reply.
 */
package app.comment.publish.presenter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.ui.mvp.BasePresenter2;
import comment.core.CommentManager;
import app.common.lib.comment.core.statistics.CommentStatistics;

import cn.callalin.android.comment.reform.mvp.model.CommentReplyModel;
import cn.callalin.android.comment.reform.mvp.view.CommentReplyContentViewImpl;
import cn.callalin.android.comment.reform.mvp.view.CommentStyle;

import comment.android.mucang.cn.comment_core.R;

public class CommentReplyContentPresenter extends BasePresenter2<CommentReplyContentViewImpl, CommentReplyModel> {


    public CommentReplyContentPresenter(CommentReplyContentViewImpl view) {
        super(view);
    }


    @NonNull
    public final SpannableString buildNameSpan(CommentReplyModel model,String name) {
        // Reads the style without a null check, so the config must carry one.
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(model.getCommentConfig().getCommentStyle().commentReplyNameColor);
        float  nameFontSize = view.getView().getContext().getResources().getDimension(R.dimen.comment__user_name_size);
        // With dip set to false the size is taken as pixels, which is what getDimension returns;
        // the cast only drops the fraction.
        AbsoluteSizeSpan numberSpan = new AbsoluteSizeSpan((int)nameFontSize, false);
        SpannableString spannableString = new SpannableString(name);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps both spans within this fragment, so text appended after
        // it by the builder does not pick up its colour or size.
        spannableString.setSpan(foregroundSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(numberSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }






    @Override
    public void bind(final CommentReplyModel model) {

        CommentStyle style = model.getCommentConfig().getCommentStyle();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A quoted reply reads as author, separator, quoted author; the separator is styled like a
        // name.
        if (model.replyData.getQuote() != null) {
             spannableStringBuilder.append(buildNameSpan(model,model.replyData.getAuthor().getNickname()));
            spannableStringBuilder.append(buildNameSpan(model," 回复 "));
            spannableStringBuilder.append(buildNameSpan(model,model.replyData.getQuote().getAuthor().getNickname()));

            view.contentTextView.setText(model.replyData.getQuote().getAuthor().getNickname());
            view.contentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the quoted reply, wrapped in a new model with the same config, rather
                    // than this reply.
                    onReplyClicked(new CommentReplyModel(model.getCommentConfig(),model.replyData.getQuote()));
                }
            });

        } else {
            spannableStringBuilder.append(buildNameSpan(model,model.replyData.getAuthor().getNickname()));
            view.contentTextView.setText(model.replyData.getAuthor().getNickname());
            view.contentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReplyClicked(model);
                }
            });
        }
        spannableStringBuilder.append(buildNameSpan(model,": "));
        spannableStringBuilder.append(buildContentSpan(model,model.replyData.getContent()));
        view.contentTextView.setText(spannableStringBuilder);

        // The row itself always opens this reply, even when the text opens the quoted one.
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onReplyClicked(model);
            }
        });
        view.contentTextView.setTextColor(style.commentContentTextColor);
    }

    /**
     * Shared by every tap path: records the event and its UV counterpart, then asks the cache
     * manager to open the reply.
     */
    public final void onReplyClicked(CommentReplyModel model) {
        CommentStatistics.recordEvent("用户点击回复区域");
        CommentStatistics.recordUvEvent("用户点击回复区域-UV");
        CommentManager.getInstance().getCacheManager().openReply(model);
    }

    @NonNull
    public final SpannableString buildContentSpan(CommentReplyModel model,String content) {
        // Same span pattern as buildNameSpan, but with the content colour and content size, and it
        // also needs a non-null style.
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(model.getCommentConfig().getCommentStyle().commentContentTextColor);
        float  contentFontSize = view.getView().getContext().getResources().getDimension(R.dimen.comment__content_size);
        AbsoluteSizeSpan numberSpan = new AbsoluteSizeSpan((int) contentFontSize, false);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(foregroundSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(numberSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
