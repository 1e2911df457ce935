/*
 * Builds and shows the overflow popup menu for a topic detail page, choosing its items from the
 * topic data and the caller's TopicDetailDataService. showMenu sets up the MoreMenu base, then
 * adds items in a fixed order, and finally shows the popup anchored to this view. It also
 * registers itself as this view's click handler, using the same arguments. Each item's handler
 * dismits the popup first and then acts: it toggles service flags, or starts an append, report,
 * share, favor or delete. All but the cancel-favor item log an event through sendStatistics. The
 * essence request runs through ApiExecutor and reports its result with a dialog or a toast.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.core.httpclient.callback.ApiCallback;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.api.TopicApiClient;
import app.saturn.navigation.SaturnRouter;
import topic.recommend.TopicActionHelper;
import app.debug.tools.DimenUtils;
import app.debug.tools.StatusCodes;
import app.debug.tools.TopicActions;
import app.manager.SaturnManager;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailDataService;
import cn.callalin.android.saturn.core.topic.reply.PublishAppendTopicActivity;
import cn.callalin.android.saturn.core.ui.MessageDialog;
import cn.callalin.android.saturn.core.ui.MoreMenu;
import cn.callalin.android.saturn.core.ui.PopMenuItem;
import cn.callalin.android.saturn.core.utils.SaturnShareUtils;

import java.io.IOException;

public class TopicDetailMoreMenu extends MoreMenu {
    public TopicDetailMoreMenu(Context context) {
        super(context);
    }

    /**
     * The topic's author must be non-null, because its user id is read with no check. Every
     * handler below captures these same topicDetailJsonData and service objects, so later changes
     * to them show up on the next build.
     */
    public void showMenu(final Activity activity,
                         final TopicDetailJsonData topicDetailJsonData,
                         final TopicDetailDataService service) {
        DimenUtils.onEvent("帖子详情-点击右上角更多");
        super.init(activity, false, "帖子详细");
        // Later taps on this view call showMenu again with the captured arguments, so check states
        // are read again from the service each time.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(activity, topicDetailJsonData, service);
            }
        });

        setUserId(topicDetailJsonData.getAuthor().getUserId());

        // A null or empty append list counts as zero appends.
        int appendCount = !CollectionUtils.isEmpty(topicDetailJsonData.getAppendList()) ?
                topicDetailJsonData.getAppendList().size() : 0;

        // The append item appears only for the author, with fewer than five appends, and when
        // canAppendTopic agrees. For example, four appends on a topic that is not isType105 shows
        // it, and five hides it.
        if (topicDetailJsonData.isMyself() && appendCount < 5 && canAppendTopic(topicDetailJsonData)) {
            PopMenuItem item = new PopMenuItem(getActivity());
            item.setText("话题补充");
            item.setImage(R.drawable.saturn__topic_detail_append_topic_icon);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before acting means the popup is gone even if the action opens a
                    // new screen.
                    getPopMenu().dismiss();

                    DimenUtils.onEvent("帖子详情-更多-话题补充");

                    appendTopic(service);
                    sendStatistics("话题详情页-点击菜单-点击话题补充", service);
                }
            });
            getPopMenu().addMenuItem(item);
        }


        PopMenuItem onlyLZItem = new PopMenuItem(getActivity());
        onlyLZItem.setText("楼主");
        onlyLZItem.setImage(R.drawable.saturn__only_lz_icon);
        onlyLZItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopMenu().dismiss();

                DimenUtils.onEvent("帖子详情-更多-点击楼主");

                // 只看楼主
                service.setOnlyAuthor(!service.isOnlyAuthor());
                sendStatistics("话题详情页-点击菜单-点击楼主", service);
            }
        });
        // The checked state copies the service flag at build time. The click inverts the flag, so
        // the next build shows the new state.
        onlyLZItem.setChecked(service.isOnlyAuthor());
        getPopMenu().addMenuItem(onlyLZItem);

        PopMenuItem order = new PopMenuItem(getActivity());
        order.setText("倒序");
        order.setImage(R.drawable.saturn__order_desc_icon);
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopMenu().dismiss();

                DimenUtils.onEvent("帖子详情-更多-点击倒序");

                // This toggles the same way as the author-only item, by inverting the service's
                // current value.
                service.setDescComment(!service.isDescComment());
                sendStatistics("话题详情页-点击菜单-点击倒序", service);
            }
        });
        order.setChecked(service.isDescComment());
        getPopMenu().addMenuItem(order);


        // 举报
        PopMenuItem report = new PopMenuItem(getActivity());
        report.setText("举报");
        report.setImage(R.drawable.saturn__jubao_icon);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopMenu().dismiss();

                DimenUtils.onEvent("帖子详情-更多-点击举报");

                // Only the topic id is passed, taken from the captured topic data.
                TopicActionHelper.report(topicDetailJsonData.getTopicId());
                sendStatistics("话题详情页-点击菜单-点击举报", service);
            }
        });
        getPopMenu().addMenuItem(report);


        // This item shows only while isJinghuaRequest is true and the viewer is the author.
        // requestEssence clears that flag on success, so a rebuilt menu leaves the item out.
        if (topicDetailJsonData.isJinghuaRequest() && topicDetailJsonData.isMyself()) {
            PopMenuItem applyJinghuaItem = new PopMenuItem(getActivity());
            applyJinghuaItem.setText("申请加精");
            applyJinghuaItem.setImage(R.drawable.saturn__menu_highlight_icon);
            applyJinghuaItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPopMenu().dismiss();

                    DimenUtils.onEvent("帖子详情-更多-点击申请加精");

                    sendStatistics("话题详情页-点击菜单-点击申请加精", service);

                    // Blank text counts as length zero, so whitespace-only content never meets the
                    // 18-character rule.
                    int contentCount = StringUtils.isBlank(topicDetailJsonData.getContent()) ? 0 : topicDetailJsonData.getContent().length();
                    int titleCount = StringUtils.isBlank(topicDetailJsonData.getTitle()) ? 0 : topicDetailJsonData.getTitle().length();
                    int imageCount = CollectionUtils.isEmpty(topicDetailJsonData.getImageList()) ? 0 : topicDetailJsonData.getImageList().size();

                    boolean check = false;
                    // For example, on an isCode100 topic, 20 characters of content with one image
                    // fails. On other types, 18 characters in either the title or the content
                    // passes with no images.
                    if (StatusCodes.isCode100(topicDetailJsonData.getTopicType())) {
                        // 18字 + 2图
                        check = (contentCount >= 18 && imageCount >= 2)
                                || (titleCount >= 18 && imageCount >= 2);
                    } else {
                        // 18字
                        check = contentCount >= 18 || titleCount >= 18;
                    }

                    // Only topics that pass go to the server; the rest get a local dialog and no
                    // network call.
                    if (check) {
                        requestEssence(topicDetailJsonData, service);
                    } else {
                        new MessageDialog(getActivity(), null,
                                "您的帖子内容不够丰富\n再接再厉哦~",
                                "我知道了").show();
                    }
                }
            });
            getPopMenu().addMenuItem(applyJinghuaItem);
        }

        PopMenuItem share = new PopMenuItem(getActivity());
        share.setText("分享");
        share.setImage(R.drawable.saturn__share_icon);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopMenu().dismiss();

                sendStatistics("话题详情页-点击菜单-点击分享", service);
                // Share reads the topic from the service, not from the captured
                // topicDetailJsonData.
                SaturnShareUtils.shareTopic("帖子详情", service, false);
            }
        });
        getPopMenu().addMenuItem(share);

        // The author gets delete; anyone else gets either favor or cancel-favor.
        if (topicDetailJsonData.isMyself()) {
            PopMenuItem delete = new PopMenuItem(getActivity());
            delete.setText("删除");
            delete.setImage(R.drawable.saturn__topic_detail_more_menu_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPopMenu().dismiss();

                    deleteTopic(topicDetailJsonData);
                    sendStatistics("话题详情页-点击菜单-点击删除", service);
                }
            });
            getPopMenu().addMenuItem(delete);
        } else {
            final PopMenuItem favor = new PopMenuItem(getActivity());
            // isFavorable true gives the plain favor item. False gives a checked cancel-favor
            // item, which passes the activity and its progress, success and failure messages to
            // TopicActions.
            if (topicDetailJsonData.isFavorable()) {
                favor.setImage(R.drawable.saturn__topic_detail_favor);
                favor.setText("收藏");
                favor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPopMenu().dismiss();

                        TopicActions.favor(topicDetailJsonData.getTopicId());
                        sendStatistics("话题详情页-点击菜单-点击收藏", service);
                    }
                });
            } else {
                favor.setImage(R.drawable.saturn__topic_detail_remove_favor);
                favor.setText("取消收藏");
                favor.setChecked(true);
                favor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPopMenu().dismiss();

                        TopicActions.cancelFavor(topicDetailJsonData.getTopicId(),
                                getActivity(),
                                "取消收藏中...",
                                "取消收藏成功",
                                "取消收藏失败");
                    }
                });
            }
            getPopMenu().addMenuItem(favor);
        }
        // This runs only after every item has been added, so their order on screen follows the
        // order of the calls above.
        getPopMenu().showAsWindow(getActivity(), this);
    }

    /**
     * The three parameters are the tag id, the topic type and the topic id, each turned into a
     * String. They are read from dataService, not from the menu's captured topic. Any exception
     * while building them or while recording is caught and printed, so a stats failure never
     * breaks the click that triggered it.
     */
    public final void sendStatistics(String event, TopicDetailDataService dataService) {
        try {
            SaturnStats.recordEvent(event, new String[]{String.valueOf(dataService.getDetailParams().getTagId()),
                    String.valueOf(dataService.getTopicDetailJsonData().getTopicType()),
                    String.valueOf(dataService.getTopicDetailJsonData().getTopicId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 话题尾部添加
     */
    public final boolean canAppendTopic(TopicDetailJsonData topicDetailData) {
        // 未采纳情况 且补充小于3条
        if (StatusCodes.isType105(topicDetailData.getTopicType())) {
            // Only isType105 topics are limited. If the extra data yields null, control falls
            // through and the method returns true.
            TopicAskExtraJsonData topicAskExtraJsonData = TopicAskExtraJsonData.from(topicDetailData.getExtraData());
            if (topicAskExtraJsonData != null) {
                // A best comment id above zero blocks appends. Otherwise, for example, two
                // question appends give true and three give false; a null list counts as zero.
                boolean isSelect = topicAskExtraJsonData.getBestCommentId() > 0;
                int size = topicAskExtraJsonData.getQuestionAppendList() == null ? 0 : topicAskExtraJsonData.getQuestionAppendList().size();
                return !isSelect && size < 3;
            }
        }
        // Every other topic type allows appending here. The five-append cap is checked separately
        // in showMenu.
        return true;
    }

    /**
     * When the channel group is in use and the topic is isType105, the reply-append route opens.
     * Otherwise the publish-append screen starts with the topic's id and type.
     */
    public final void appendTopic(TopicDetailDataService topicDetailDataService) {
        if (SaturnManager.getInstance().isChannelGroupUse()
                && StatusCodes.isType105(topicDetailDataService.getTopicDetailJsonData().getTopicType())) {
            SaturnRouter.openReplyAppend("问答详情", topicDetailDataService.getTopicDetailJsonData(), true);
        } else {
            PublishAppendTopicActivity.startAppend(topicDetailDataService.getTopicDetailJsonData().getTopicId(),
                    topicDetailDataService.getTopicDetailJsonData().getTopicType());
        }
    }

    /**
     * This passes only the topic id on, and asks for no confirmation first.
     */
    public final void deleteTopic(TopicDetailJsonData topicDetailData) {
        TopicActions.deleteTopic(topicDetailData.getTopicId());
    }

    /**
     * The server call runs in request(). The success and failure callbacks then update the shared
     * topic object and the UI.
     */
    public final void requestEssence(final TopicDetailJsonData topicDetailData, final TopicDetailDataService dataService) {
        ApiExecutor.execute(new ApiCallback<Void>() {
            @Override
            public void onApiStarted() {
            }

            @Override
            public Void request() throws Exception {
                // The result type is Void, so the only outcome the call reports is whether it
                // throws.
                new TopicApiClient().submitJinghuaRequest(topicDetailData.getTopicId(), dataService.getDetailParams().getTagId());
                return null;
            }

            @Override
            public void onApiSuccess(Void data) {
                // Clearing the flag on the shared topic object hides the apply item the next time
                // showMenu builds the menu.
                topicDetailData.setJinghuaRequest(false);
                new MessageDialog(getActivity(), "加精申请已提交!",
                        "审核结果将在1个工作日内通知您\n请耐心等待!",
                        "我知道了").show();
            }

            @Override
            public void onApiFailure(Exception exception) {
                // An ApiException shows its own message, an IOException shows a network-timeout
                // toast, and anything else shows a generic failure toast.
                if (exception instanceof ApiException) {
                    ToastUtils.showToast(exception.getMessage());
                } else if (exception instanceof IOException) {
                    ToastUtils.showToast("网络超时，请重试");
                } else {
                    ToastUtils.showToast("操作失败，请重试");
                }
            }

            @Override
            public void onApiFinished() {
            }
        });
    }
}
