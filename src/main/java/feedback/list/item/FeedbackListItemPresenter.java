/*
 * Binds one row of the feedback list: name and avatar from the logged-in account or defaults,
 * question text and time, up to three replies drawn as coloured HTML, a handled or pending label
 * and the divider. Tapping the question or the detail button opens the detail page by id, while
 * the reply icon starts a continued post prefilled from the same FeedbackBean. The three reply
 * views are looked up once and reused, so binding must reset their visibility for each item.
 */
package feedback.list.item;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.feedback.FeedbackManager;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.feedback.lib.R;
import cn.callalin.android.feedback.lib.apis.beans.FeedbackBean;
import cn.callalin.android.feedback.lib.feedbackdetail.model.ReplyBean;
import cn.callalin.android.feedback.lib.feedbacklist.view.FeedbackListItemLayoutView;
import cn.callalin.android.feedback.lib.feedbackpost.model.PostExtraModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 反馈列表条目
 */
public class FeedbackListItemPresenter extends BasePresenter2<FeedbackListItemLayoutView, FeedbackBean> {

    /**
     * Shown in place of a nickname when no account is logged in.
     */
    public String myQuestionHint;
    // 最多显示3条回复
    public int replyLimit = 3;
    public SimpleDateFormat dateFormat;
    //回复区的三个TextView
    public TextView[] replyViews;

    public FeedbackListItemPresenter(FeedbackListItemLayoutView view) {
        super(view);
        myQuestionHint = view.getContext().getString(R.string.feedback_list_item_my_question_hint);
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        // Index i of this array shows reply i; its length of three must be at least replyLimit, or
        // bindReplyList would index past the end.
        replyViews = new TextView[]{view.getFeedbackListItemFirstReply(),
                view.getFeedbackListItemSecondReply(), view.getFeedbackListItemThirdReply()};
    }

    @Override
    public void bind(final FeedbackBean feedbackBean) {
        // A null bean leaves the whole row as it was last bound.
        if (feedbackBean == null) return;
        if (AccountManager.getInstance().isLoggedIn()) {
            view.getFeedbackMyName().setText(AccountManager.getInstance().getUser().getNickname());
        } else {
            view.getFeedbackMyName().setText(myQuestionHint);
        }
        view.getFeedbackMyQuestion().setText(feedbackBean.getContent());
        // The raw create time goes straight to format, which DateFormat accepts as a Number of
        // epoch milliseconds.
        view.getFeedbackOrderDate().setText(dateFormat.format(feedbackBean.getCreateTime()));
        //加载头像
        bindAvatar();
        //显示回复列表
        bindReplies(feedbackBean);
        //绑定我的问题状态
        bindMyQuestionState(feedbackBean);
        //绑定我的问题点击跳转详情
        view.getFeedbackMyQuestion().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackManager.getInstance().openFeedbackDetail(feedbackBean.getId());
            }
        });
        //显示"详情"按钮
        view.getFeedbackListItemContinueOrDetail().setText(
                view.getContext().getResources().getString(R.string.feedback_list_item_detail));
        // Opens the same detail page as the question text; bindReplies decides its visibility, so
        // it appears only when there are replies.
        view.getFeedbackListItemContinueOrDetail().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedbackManager.getInstance().openFeedbackDetail(feedbackBean.getId());
                    }
                }
        );
        //最下面不显示分隔线
        if (feedbackBean.isLast()) {
            // INVISIBLE rather than GONE keeps the divider's space in the last row.
            view.getDivider().setVisibility(View.INVISIBLE);
        } else {
            view.getDivider().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载和显示头像
     */
    public final void bindAvatar() {
        if (AccountManager.getInstance().isLoggedIn()) {
            view.getFeedbackListItemAvatar().loadUrl(AccountManager.getInstance().getUser().getAvatar(), R.drawable.feedback_default_avatar);
        } else {
            view.getFeedbackListItemAvatar().setImageResource(R.drawable.feedback_default_avatar);
        }
    }

    /**
     * With no replies the reply area and the detail button are hidden together; the reply icon's
     * listener is set either way, so continuing feedback stays possible.
     */
    public final void bindReplies(final FeedbackBean feedbackBean) {
        final List<ReplyBean> replyList = feedbackBean.getReplyList();
        if (CollectionUtils.isNotEmpty(replyList)) {
            view.getFeedbackReplyLayout().setVisibility(View.VISIBLE);
            view.getFeedbackListItemContinueOrDetail().setVisibility(View.VISIBLE);
            bindReplyList(replyList);
        } else {
            view.getFeedbackReplyLayout().setVisibility(View.GONE);
            view.getFeedbackListItemContinueOrDetail().setVisibility(View.GONE);
        }
        view.getFeedbackListItemIvReply().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReplyClicked(FeedbackListItemPresenter.this, feedbackBean);
            }
        });
    }

    /**
     * 把回复列表数据绑定到UI
     */
    public final void bindReplyList(List<ReplyBean> replies) {
        // len caps the shown count: 5 replies give len 3, 2 replies give len 2.
        int replySize = replies.size();
        int len = replySize > replyLimit ? replyLimit : replySize;
        for (int i = 0; i < len; i++) {
            replyViews[i].setVisibility(View.VISIBLE);
            replyViews[i].setText(Html.fromHtml(buildReplyHtml(replies.get(i))));
        }
        // Hides the views past len only when there are fewer replies than the limit; with 1 reply,
        // views 1 and 2 become GONE, while with three or more the first loop has already made all
        // three visible.
        if (replySize < replyLimit) {
            for (int i = len; i < replyLimit; i++) {
                replyViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定我的问题状态
     */
    public final void bindMyQuestionState(final FeedbackBean feedbackBean) {
        // The admin reply flag alone decides the handled or pending label here.
        if (feedbackBean.isAdminReplyStatus()) {
            view.getFeedbackMyQuestionState().setText(
                    view.getContext().getResources().getText(R.string.feedback_list_item_handled));
        } else {
            view.getFeedbackMyQuestionState().setText(
                    view.getContext().getResources().getText(R.string.feedback_list_item_to_handle));
        }
    }

    /**
     * 启动继续反馈
     */
    public final void startContinueFeedback(FeedbackBean feedbackBean) {
        // Prefills a continued post from the existing feedback: same id, data id, contact and
        // category, empty extra info, and flags marking it as a continuation opened from the list.
        PostExtraModel extraModel = new PostExtraModel()
                .setFeedbackId(feedbackBean.getId())
                .setDataId(feedbackBean.getDataId())
                .setOtherInfo("")
                .setFromFeedbackList(true)
                .setContinueFeedback(true)
                .setContact(feedbackBean.getContact())
                .setCategory(feedbackBean.getCategory());
        FeedbackManager.getInstance().startPostActivity(extraModel);
    }

    /**
     * 拼接单条回复的展示用HTML
     */
    public final String buildReplyHtml(ReplyBean replyBean) {
        // When StringUtils.isEmpty reports no nickname, the fixed self label is used; name and
        // content go into the markup as they are, each in its own colour.
        if (StringUtils.isEmpty(replyBean.getNickname())) {
            return "<font color=\"#333333\">我：</font>" + "<font color=\"#666666\">" + replyBean.getContent() + "</font>";
        } else {
            return "<font color=\"#333333\">" + replyBean.getNickname() + "：</font>" + "<font color=\"#666666\">" + replyBean.getContent() + "</font>";
        }
    }

    /**
     * Static entry used by the reply icon listener; it only forwards to startContinueFeedback on
     * the given presenter.
     */
    public static void onReplyClicked(FeedbackListItemPresenter presenter, FeedbackBean feedbackBean) {
        presenter.startContinueFeedback(feedbackBean);
    }
}
