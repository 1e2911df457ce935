/*
 * Shows one comment and its replies in a cursor-paged recycler list. onCreate takes the
 * CommentDetailConfig from saved state or from the fragment arguments, and both the adapter and
 * the page loader read it. The first page, which has an empty cursor, fetches the comment through
 * CommentApi and puts it above the first replies from CommentDetailDataLoader; later pages hold
 * replies only. The loaded comment is kept in commentData so the publish bar can name its author.
 * When the first page fails, an empty view replaces the list and retries on tap, and applyStyle
 * colours the page from the config's CommentStyle.
 */
package comment.detail;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.cache.weak.KeyboardUtils;

import app.ui.card.fragment.BaseRecyclerFragment;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.fetcher.page.PageLoader;

import comment.loader.CommentDetailDataLoader;
import comment.loader.CommentItemFactory;
import app.core.util.StringUtils;
import app.core.util.CollectionUtils;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.reform.activity.PublishReplyActivity;
import cn.callalin.android.comment.reform.detail.CommentDetailConfig;
import cn.callalin.android.comment.reform.mvp.model.CommentBaseModel;
import cn.callalin.android.comment.reform.mvp.model.CommentItemModel;
import cn.callalin.android.comment.reform.mvp.view.CommentNavBar;
import cn.callalin.android.comment.reform.mvp.view.CommentStyle;
import cn.callalin.android.comment.reform.publish.PublishConfig;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import comment.android.mucang.cn.comment_core.R;

import comment.core.CommentManager;
import comment.list2.CommentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *  评论详情的 fragment
 */
public class CommentDetailFragment extends BaseRecyclerFragment<CommentBaseModel> {
    /**
     * Each page's own config, also read from the loader thread.
     */
    public CommentDetailConfig detailConfig;
    /**
     * Set by the first-page load on the loader thread and read by the publish click to get the
     * author's nickname; it stays null until a first page has returned a comment.
     */
    public CommentListJsonData commentData;

    public CommentDetailConfig getDetailConfig() {
        return detailConfig;
    }

    public void setDetailConfig(CommentDetailConfig detailConfig) {
        this.detailConfig = detailConfig;
    }
    public View emptyView;
    public View publishView;

    @Override
    public int getLayoutResId() {
        return R.layout.comment__fragment_detail;
    }

    public CommentNavBar navBar;

    @Override
    public void tryLoad() {
        // This undoes what onPageLoadFailed shows for a failed first page before loading again;
        // the empty view's click handler retries through here.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        super.tryLoad();
    }

    @Override
    public PageModel.PageMode getPageMode() {
        // In cursor mode each PageModel carries a cursor, and fetchPage treats an empty cursor as
        // the first page.
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public RecyclerPresenterAdapter<CommentBaseModel> createAdapter() {
        // The adapter gets the same config object, and through its CommentEventHandler it
        // registers listeners that insert published replies into this list.
        return new CommentListAdapter(this.detailConfig, true);
    }

    @Override
    public PageLoader<CommentBaseModel> createDataProvider() {
        return new PageLoader<CommentBaseModel>() {
            @Override
            public List<CommentBaseModel> fetchPage(PageModel pageModel) {
                List<CommentBaseModel> list = new ArrayList<>();
                try {
                    // Only the first page carries the comment itself, and showReply is turned off
                    // for that row on this page.
                    if (StringUtils.isEmpty(pageModel.getCursor())) {
                        CommentDetailFragment.this.commentData = CommentManager.getInstance()
                                .getCommentApi()
                                .getDianpingDetail(getDetailConfig().getCommentId());
                        if (commentData != null) {
                            CommentItemModel commentItem = CommentItemFactory.createItem(
                                    getDetailConfig().getCommentConfig(),
                                    commentData);
                            commentItem.showReply = false;
                            list.add(commentItem);
                        }
                    }

                    // Replies for the same cursor are appended after the comment, so a first page
                    // looks like [comment, reply, reply]. A null reply list leaves the comment on
                    // its own.
                    List<CommentBaseModel> replies = CommentDetailDataLoader.load(getDetailConfig(), pageModel);
                    if (replies != null) {
                        list.addAll(replies);
                    }

                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
    }

    @Override
    public void onLoadMoreData() {
        KeyboardUtils.showToast(R.string.comment__reply_detail_load_more_fail);
    }

    @Override
    public void onPageLoadFailed(PageModel pageModel) {
        super.onPageLoadFailed(pageModel);
        // Only a failed first page, whose cursor is still null, swaps the list for the empty view;
        // a failed later page keeps the rows already shown.
        if (pageModel.getCursor() == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageLoaded(PageModel pageModel, List<CommentBaseModel> items) {
        super.onPageLoaded(pageModel, items);
        // An empty page means there are no more replies, so loading more is turned off and the
        // footer shows the no-more text.
        if (CollectionUtils.isEmpty(items)) {
            recyclerView.setNoMore(true);
            TextView footer =  recyclerView.getFootView().findViewById(R.id.x_recycler_view_footer_tv);
            footer.setText(KeyboardUtils.getString(R.string.comment__reply_detail_no_more));
        }
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        // The order matters: applyStyle uses navBar and publishView, which the two init calls
        // assign just before it.
        super.onViewCreated2(view, savedInstanceState);
        initNavBar();
        initPublishAndEmptyViews();
        applyStyle();
    }

    public final void initPublishAndEmptyViews() {
        publishView = findViewById(R.id.publishComment);
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches from whatever activity CallalinConfig reports as current; when there is
                // none, the tap does nothing.
                final Activity activity = CallalinConfig.getCurrentActivity();
                if (activity == null) {
                    return;
                }

                // The reply is aimed at the comment id and comment config from this page's config.
                PublishConfig publishConfig = new PublishConfig(
                        getDetailConfig().getCommentId(), -1L, getDetailConfig().getCommentConfig());
                // 回复给评论的人
                if(commentData != null){
                    // commentData is set only after the first page loads, so a tap before then
                    // keeps the default hint.
                    publishConfig.setCommentHint(KeyboardUtils.getString(R.string.comment__reply_reply_text_hint, commentData.getAuthor().getNickname()));
                }
                PublishReplyActivity.launch(activity, publishConfig);
            }
        });

        emptyView = findViewById(R.id.emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryLoad();
            }
        });
    }

    public final void initNavBar() {
        navBar = (CommentNavBar) findViewById(R.id.nav);
        navBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        navBar.setTitle(KeyboardUtils.getString(R.string.comment__detail_page_title));
        // Pull to refresh is off and onRefreshed is empty, so loading restarts only through
        // tryLoad.
        recyclerView.setPullRefreshEnabled(false);
    }

    public final void applyStyle() {
        // Everything below depends on a CommentStyle from the config; with none, the views keep
        // their layout colours.
        CommentStyle commentStyle = detailConfig.getCommentConfig().getCommentStyle();
        if (commentStyle != null) {
            View footerView = recyclerView.getFootView();
            if (footerView != null) {
                footerView.setBackgroundColor(commentStyle.commentItemBackgroundColor);
            }
            publishView.setBackgroundColor(commentStyle.commentItemBackgroundColor);
            findViewById(R.id.divider).setBackgroundColor(commentStyle.commentItemDividerColor);
            findViewById(R.id.divider_vertical).setBackgroundColor(commentStyle.commentItemDividerColor);
            findViewById(R.id.bottomReplyDivider).setBackgroundColor(commentStyle.commentItemDividerColor);
            TextView hintView = (TextView) findViewById(R.id.hintView);
            hintView.setTextColor(commentStyle.commentSubTitleTextColor);
            hintView.setHintTextColor(commentStyle.commentSubTitleTextColor);
            ((ImageView) findViewById(R.id.replyIcon)).setColorFilter(commentStyle.commentDetailMessageIconFilterColor, PorterDuff.Mode.SRC_ATOP);
            recyclerView.setBackgroundColor(commentStyle.commentItemBackgroundColor);
            navBar.setBackgroundColor(commentStyle.commentDetailTitleBackgroundColor);
            navBar.titleView.setTextColor(commentStyle.commentDetailTitleTextColor);
            navBar.backButton.setColorFilter(commentStyle.commentDetailBackImageFilterColor, PorterDuff.Mode.SRC_ATOP);
            navBar.divider.setBackgroundColor(commentStyle.commentNavDividerColor);

            FragmentActivity activity = getActivity();
            // Only CallalinActivity exposes a status bar colour setter.
            if (activity != null && (activity instanceof CallalinActivity)) {
                ((CallalinActivity) activity).setStatusBarColor(commentStyle.commentDetailTitleBackgroundColor);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state that holds the key takes precedence over the launch arguments, which a
        // recreated fragment keeps; both are read under the same key.
        if (savedInstanceState != null && savedInstanceState.containsKey("__comment_detail_config_")) {
            detailConfig = (CommentDetailConfig) savedInstanceState.getSerializable("__comment_detail_config_");
        } else if (getArguments() != null) {
            detailConfig = (CommentDetailConfig) getArguments().getSerializable("__comment_detail_config_");
        }

        // Without a config the page cannot load, so the activity is closed. A blank config is
        // still assigned so that code running before the activity closes does not meet a null
        // detailConfig.
        if (detailConfig == null) {
            detailConfig = new CommentDetailConfig();
            getActivity().finish();
        }
    }

    @Override
    public void onRefreshed() {
    }
}
