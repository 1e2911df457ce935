/*
 * Binds a topic detail whose body is rendered as HTML in a web view, alongside native header
 * widgets for the title, follow button, tag, subject, read count, attribute badges, like and
 * quote. bind first lets the common holder bind, then creates fresh like and quote presenters,
 * styles each widget from the model's topic data, and loads the body HTML. That HTML is built once
 * and cached on the view model, so a rebind reuses it. Following is optimistic: the button flips
 * to followed at once, and handleAttention later restores it if the follow result reports failure.
 * release tears down the web view and nulls it, after which setOnLoadListener does nothing.
 */
package app.topic.detail.holder;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.debug.tools.HtmlTemplate;
import app.common.LoginHelper;
import app.debug.tools.StatusCodes;
import app.debug.tools.TopicActions;
import app.manager.SaturnManager;
import app.saturn.carvote.view.ZanPresenter2;
import app.saturn.navigation.SaturnRouter;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.manager.FollowingManager;
import cn.callalin.android.saturn.core.model.ZanDetailModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailMiscViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailWebMiscView;
import cn.callalin.android.saturn.core.topiclist.activity.TagDetailActivity;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.core.ui.TopicWebView;
import cn.callalin.android.saturn.core.view.ZanView;
import owners.publish.topic.OwnerTopicQuotePresenter;
import webview.router.UrlRouterHolder;

/**
 * 通过 WEBVIEW 进行布局的帖子详情
 */
public class TopicDetailWebMiscPresenter extends TopicDetailCommonHolder<TopicDetailWebMiscView, TopicDetailMiscViewModel> {

    /**
     * Replaced by a new instance on every loadZanView call; null until a bind reaches it with a
     * like view present.
     */
    public ZanPresenter2 zanPresenter;
    public OwnerTopicQuotePresenter quotePresenter;


    public TopicDetailWebMiscPresenter(TopicDetailWebMiscView topicDetailWebMiscView) {
        super(topicDetailWebMiscView);
    }

    /**
     * 处理点赞样式
     */
    public final void loadZanView() {
        // Layouts without a like view skip the like presenter entirely, leaving zanPresenter as it
        // was.
        if (view.zanView == null) {
            return;
        }

        // The count is hidden on the like model itself and shown instead in the separate
        // zanCountView, which is handed over through setCountText.
        ZanDetailModel zanDetailModel = new ZanDetailModel(viewModel.topicData, viewModel.getTagId());
        zanDetailModel.setShowCount(false);

        zanPresenter = new ZanPresenter2((ZanView) view.zanView);
        zanPresenter.setCountText(view.zanCountView);
        zanPresenter.bind(zanDetailModel);
    }

    @Override
    public void release() {
        super.release();
        // The web view is detached from its parent before destroy so the hierarchy does not keep a
        // destroyed view; nulling the field turns setOnLoadListener into a no-op afterwards.
        if (view != null && view.webView != null) {
            ViewGroup parent = (ViewGroup) view.webView.getParent();
            if (parent != null) {
                parent.removeView(view.webView);
            }

            view.webView.removeAllViews();
            view.webView.destroy();
            view.webView = null;
        }
    }

    /**
     * 展示本帖引用的数据
     */
    public final void loadQuoteData() {
        // Without a quote container, quotePresenter keeps its previous value.
        if (view.quoteContainer == null) {
            return;
        }

        quotePresenter = new OwnerTopicQuotePresenter(view.quoteContainer, 2);
        quotePresenter.bindQuote(viewModel.topicData.getQuoteData(), viewModel.topicData.getTopicId());
    }


    @Override
    public void bind(final TopicDetailMiscViewModel viewModel) {
        super.bind(viewModel);
        loadZanView();
        loadQuoteData();
        final String topicTitle = viewModel.title;
        final int topicAttr;
        final int topicType;
        // A topic with its own title passes 0 for both attr and type into the HTML builder, so
        // only untitled topics render with their stored attr and type.
        if (!StringUtils.isEmpty(viewModel.topicData.getTitle())) {
            topicAttr = 0;
            topicType = 0;
        } else {
            topicAttr = viewModel.topicData.getAttr();
            topicType = viewModel.topicData.getTopicType();
        }

        final String content = viewModel.topicData.getContent();
        view.titleView.setText(topicTitle);
        TopicDetailMarker.mark(13);
        // 处理关注
        if (viewModel.topicData.getAuthor().getFollowStatus() == 1) {
            // Status 1 gets the followed style and no click listener; any other value gets the
            // follow style and a login-gated click handler.
            view.followView.setText("已关注");
            view.followView.setTextColor(Color.parseColor("#bababa"));
            view.followView.setBackgroundResource(R.drawable.saturn__common_btn_bg_gray);
            view.followView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            view.followView.setText("关注");
            view.followView.setTextColor(Color.parseColor("#657BDD"));
            view.followView.setBackgroundResource(R.drawable.saturn__common_btn_bg_blue);
            view.followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.saturn__attention_add, 0, 0, 0);
            view.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginHelper.loginThen("web帖详情", new Runnable() {
                        @Override
                        public void run() {
                            // The button switches to followed before the request result is known;
                            // a null result or an inactive view keeps it that way, and only
                            // handleAttention can revert it.
                            view.followView.setText("已关注");
                            view.followView.setTextColor(Color.parseColor("#bababa"));
                            view.followView.setBackgroundResource(R.drawable.saturn__common_btn_bg_gray);
                            view.followView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                            String userId = viewModel.userNameModel.getUser().getUserId();
                            FollowingManager.ActionInfo t = FollowingManager.getInstance().attention(userId);
                            if (t != null && view.active) {
                                handleAttention(t);
                            }
                        }
                    });
                }
            });
        }

        // 自己的帖子不显示关注按钮
        if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getUser() != null && AccountManager.getInstance().getUser().getCallalinId().equals(viewModel.userNameModel.getUser().getUserId())) {
            // Hidden only when a logged-in user's id equals the author's id; otherwise the
            // visibility set by the layout is left alone.
            view.followView.setVisibility(View.GONE);
        }

        // Both a positive tag id and a non-empty tag name are needed, shown as "#name >";
        // otherwise the tag view is cleared and hidden.
        if (viewModel.topicData.getTagId() > 0 && StringUtils.isNotEmpty(viewModel.topicData.getTagName())) {
            view.tagView.setText("#" + viewModel.topicData.getTagName() + " >");
            view.tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagDetailParams params = new TagDetailParams(viewModel.topicData.getTagId());
                    TagDetailActivity.start(v.getContext(), params);
                }
            });
        } else {
            view.tagView.setText("");
            view.tagView.setVisibility(View.GONE);
        }

        if (viewModel.topicData.getSubjectId() > 0) {
            view.subjectLayout.setVisibility(View.VISIBLE);
            view.subjectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri.Builder builder = Uri.parse("http://nav.app.example/subject/home").buildUpon();
                    // Reads the presenter's current view model at click time, not the one captured
                    // for this bind, so a later rebind changes which subject opens.
                    builder.appendQueryParameter("subjectId", "" + TopicDetailWebMiscPresenter.this.viewModel.topicData.getSubjectId());
                    UrlRouterHolder.open(builder.build().toString());
                }
            });

            view.subjectNameView.setText(viewModel.topicData.getSubjectName() + "> ");
        } else {
            view.subjectLayout.setVisibility(View.GONE);
        }


        // Integer division gives the whole ten-thousands and the remainder gives the fraction:
        // 12345 becomes 1 + 0.2345 = 1.2345, shown with one decimal as "1.2万", and 19999 rounds to
        // "2.0万". Below 10000 the plain integer is shown, for example 9999.
        if (viewModel.topicData.getReadCount() >= 10000) {
            float readCount = ((float) (viewModel.topicData.getReadCount() / 10000)) +
                    ((float) (viewModel.topicData.getReadCount() % 10000) / 10000) + 0.0f;
            view.readCountView.setText(String.format("%.1f万", readCount));
        } else {
            float readCount = viewModel.topicData.getReadCount() + 0.0f;
            view.readCountView.setText("" + (int) readCount);
        }

        int attr = viewModel.topicData.getAttr();
        // Each attr bit only turns its badge visible; nothing here hides a badge whose bit is
        // clear.
        if ((attr & 2) == 2) {
            view.attrBit2View.setVisibility(View.VISIBLE);
        }

        if ((attr & 1) == 1) {
            view.attrBit1View.setVisibility(View.VISIBLE);
        }

        // The entry view is shown and wired only when channel group use is on; otherwise its
        // visibility is left as laid out.
        if (SaturnManager.getInstance().isChannelGroupUse()) {
            view.topicEntryView.setVisibility(View.VISIBLE);
            view.topicEntryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaturnRouter.openTopicDetail(new TopicDetailParams(Long.valueOf("18470276"),0));
                }
            });
        }

        String fileString;
        // The HTML is built only when no cached string exists; type 109 topics are built with
        // false as the last argument, all others with true.
        if (TextUtils.isEmpty(viewModel.localFileContent)) {
            if (StatusCodes.isType109(viewModel.topicData.getTopicType())) {
                fileString = TopicActions.buildTopicHtml(topicAttr, topicType, content, false);
            } else {
                fileString = TopicActions.buildTopicHtml(topicAttr, topicType, content, true);
            }

            viewModel.localFileContent = fileString;
        } else {
            fileString = viewModel.localFileContent;
        }

        // The base URL from HtmlTemplate lets relative references in the generated HTML resolve.
        view.webView.loadDataWithBaseURL(HtmlTemplate.getInstance().getBaseUrl(), fileString, "text/html", "utf-8", null);
        view.webView.setOnPlayFullScreenVideoListener(new TopicWebView.OnPlayFullScreenVideoListener() {
            @Override
            public void onOpen(String url) {
                // The url passed in is not used; opening a full-screen video reloads the view
                // model's service inside a runnable posted through ToastUtils.post.
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.service.reload();
                    }
                });
            }
        });
    }

    public void setOnLoadListener(TopicWebView.OnLoadListener listener) {
        // After release the web view is null and the listener is dropped.
        if (view.webView != null) {
            view.webView.setOnLoadListener(listener);
        }
    }

    public void handleAttention(final FollowingManager.ActionInfo actionInfo) {
        // A null action info does nothing; otherwise the button check runs inside a runnable
        // handed to ToastUtils.post rather than directly.
        if (actionInfo == null) {
            return;
        }

        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                // The view may have become inactive between posting and running, in which case the
                // button is left untouched.
                if (!view.active) {
                    return;
                }


                // Only status -1 changes the button, and its unfollowed style is restored.
                if (actionInfo.getOperationStatus() == -1) {
                    view.followView.setText("关注");
                    view.followView.setTextColor(Color.parseColor("#657BDD"));
                    view.followView.setBackgroundResource(R.drawable.saturn__common_btn_bg_blue);
                    view.followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.saturn__attention_add, 0, 0, 0);
                }
                // 成功情况下 不用处理 因为已经处理了关注 样式
            }
        });
    }
}
