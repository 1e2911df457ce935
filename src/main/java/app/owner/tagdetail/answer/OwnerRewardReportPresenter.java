/*
 * Binds a reward report card from one of two model types: an ask reward report, or a featured-tab
 * reward report that also carries a tips banner. Reward users become child rows in a flipping
 * marquee, which starts and stops as the view attaches to and detaches from its window. Rows are
 * rebuilt only when a different model instance is bound, tracked by currentModel. The tips banner
 * is bound last, whether or not any users exist, and a tap hides it for good by setting the
 * model's hide flag.
 */
package app.owner.tagdetail.answer;

import android.view.View;
import android.widget.TextView;

import webview.router.UrlRouterHolder;
import app.core.util.CollectionUtils;
import app.saturn.support.ListenerRegistry;
import app.client.android.saturn.core.event.dispatch.model.SearchEvents;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.answer.AnswerListActivity;
import cn.callalin.android.saturn.owners.model.JXTipsData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXRewardReportViewModel;
import cn.callalin.android.saturn.owners.tagdetail.model.OwnerAskRewardPoolModel;
import cn.callalin.android.saturn.owners.tagdetail.mvp.view.OwnerRewardReportView;
import cn.callalin.android.saturn.owners.tagdetail.mvp.viewmodel.AskRewardReportViewModel;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class OwnerRewardReportPresenter extends BasePresenter2<OwnerRewardReportView, BaseModel> {
    /**
     * Last model whose rows were filled; compared by reference, so rebinding the same instance
     * keeps the existing marquee rows.
     */
    public BaseModel currentModel;
    private View.OnAttachStateChangeListener marqueeAttachListener;

    public OwnerRewardReportPresenter(OwnerRewardReportView itemView) {
        super(itemView);
    }

    @Override
    public void bindModel(BaseModel model) {
        // 绑定问答战报
        List<OwnerAskRewardPoolModel.RewardUserInfo> rewardUserInfoList = null;
        JXTipsData tipsData = null;
        // Any other model type leaves both the list and the tips null, so the report and the tips
        // are hidden.
        if (model instanceof AskRewardReportViewModel) {
            rewardUserInfoList = ((AskRewardReportViewModel) model).model.itemList;
            // 布局调整
            itemView.typeImageView.setBackgroundResource(R.drawable.saturn__owner_ask_reward_report);
            itemView.bottomDividerView.setVisibility(View.GONE);
        } else if (model instanceof JXRewardReportViewModel) {
            rewardUserInfoList = ((JXRewardReportViewModel) model).askReportList;
            tipsData = ((JXRewardReportViewModel) model).tipsData;
            // 布局调整
            itemView.typeImageView.setBackgroundResource(R.drawable.saturn__owner_ask_report);
            itemView.bottomDividerView.setVisibility(View.VISIBLE);
        }

        if (CollectionUtils.isEmpty(rewardUserInfoList)) {
            itemView.reportLayout.setVisibility(View.GONE);
        } else {
            itemView.reportLayout.setVisibility(View.VISIBLE);
            // Removes the listener from a previous bind so that only one listener drives flipping
            // on the reused marquee.
            if (marqueeAttachListener != null) {
                itemView.marqueeView.removeOnAttachStateChangeListener(marqueeAttachListener);
            }
            marqueeAttachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    itemView.marqueeView.startFlipping();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    itemView.marqueeView.stopFlipping();
                }
            };
            itemView.marqueeView.addOnAttachStateChangeListener(marqueeAttachListener);

            // currentModel changes only when the list is non-empty, so an empty bind in between
            // does not force a refill.
            if(currentModel != model) {
                fillRewardUsers(rewardUserInfoList);
            }
            currentModel = model;
        }
        bindTips(tipsData);
    }

    public final void fillRewardUsers(List<OwnerAskRewardPoolModel.RewardUserInfo> rewardUserInfoList) {
        List<View> views = new ArrayList<>();
        // Each entry gets its own inflated row, and its click handler routes either to the ask tab
        // event or to the entry's link.
        for (final OwnerAskRewardPoolModel.RewardUserInfo rewardUserInfo : rewardUserInfoList) {
            View child = View.inflate(itemView.getContext(), R.layout.saturn__owner_tag_detail_ask_reweard_child, null);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The literal askTab, in any letter case, is dispatched as an in-app event
                    // instead of being opened as a link.
                    if ("askTab".equalsIgnoreCase(rewardUserInfo.actionLink)) {
                        ListenerRegistry.getInstance().dispatch(new SearchEvents.AskTabEvent());
                    } else {
                        UrlRouterHolder.open(rewardUserInfo.actionLink);
                    }
                }
            });

            TextView userNameTv = (TextView) child.findViewById(R.id.tv_user_name);
            TextView contentTv = (TextView) child.findViewById(R.id.tv_content);
            TextView rewardValueTv = (TextView) child.findViewById(R.id.tv_reward_value);
            userNameTv.setText(rewardUserInfo.userName);
            contentTv.setText(rewardUserInfo.content);
            rewardValueTv.setText(rewardUserInfo.income);
            views.add(child);
        }
        itemView.marqueeView.setViews(views);
    }

    public final void bindTips(final JXTipsData tipsData) {
        if (tipsData == null || tipsData.isHide()) {
            itemView.tipsView.setVisibility(View.GONE);
        } else {
            itemView.tipsView.setVisibility(View.VISIBLE);
            itemView.nameView.setText(tipsData.getUserName());
            // Counts above 1 use the formatted string with the count; 1 or less uses the
            // single-invite string without a number.
            if (tipsData.getInviteCount() > 1) {
                itemView.inviteCountView.setText(itemView.getResources().getString(R.string.saturn__home_jx_invite_count_tips, tipsData.getInviteCount()));
            } else {
                itemView.inviteCountView.setText(itemView.getResources().getString(R.string.saturn__home_jx_invite_count_tip));
            }
            itemView.tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnswerListActivity.launchFromTips(v.getContext());
                    itemView.tipsView.setVisibility(View.GONE);
                    // Marking the data hidden makes later binds of the same data skip the tips.
                    tipsData.setHide(true);
                    SaturnStats.recordEvent("精选Tab页-通知Tips-点击");
                }
            });
        }
    }
}
