/*
 * Shows the header of the ask-tag list, an ad view that can carry an extra custom header. bind
 * turns on endless looping for list head ads. For an ask model whose tag id matches the ask tag
 * id, it registers one of two header builders, chosen by the channel-group setting. It then sets
 * the background and touch handling, and loads the ad when the model has one. The builders inflate
 * their layouts into the ad view and only run when the ad view calls its ViewCreator.
 */
package app.saturn.topiclist.presenter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ad.facade.AdLoader;
import app.manager.SaturnManager;
import app.ui.mvp.BasePresenter2;
import app.saturn.navigation.SaturnRouter;
import webview.router.UrlRouterHolder;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.model.ListAskHeadAdModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.ListHeadAdModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.SaturnAdModel;
import cn.callalin.android.saturn.owners.tagdetail.mvp.view.OwnerAskTagDetailHeaderView;
import cn.callalin.android.sdk.advert.ad.AdView;

import java.text.DecimalFormat;

public class AskHeadAdPresenter extends BasePresenter2<AdView, SaturnAdModel> {
    public AskHeadAdPresenter(AdView view) {
        super(view);
    }

    @Override
    public void bind(SaturnAdModel model) {

        if (model instanceof ListHeadAdModel) {
            view.setForeverLoop(true);
        }

        // The custom header is added only when the model's tag id equals the ask tag id, so other
        // ask models get the plain ad. Custom views left from an earlier bind are cleared before a
        // new creator is added.
        if (model instanceof ListAskHeadAdModel && TagData.getAskTagId() == ((ListAskHeadAdModel) model).getTagId()) {
            view.clearCustomViews();
            // The channel-group setting decides which header is used: the tag detail header with a
            // reward total, or the compact solved-count view.
            if (SaturnManager.getInstance().isChannelGroupUse()) {
                view.addCustomView(new AdView.ViewCreator() {
                    @Override
                    public View createView() {
                        return createTagDetailHeader((ListAskHeadAdModel) model);
                    }
                }, -2, true);
            } else {
                view.addCustomView(new AdView.ViewCreator() {
                    @Override
                    public View createView() {
                        return createAskAdView((ListAskHeadAdModel) model);
                    }
                }, -2, true);
            }
        }

        view.setBackgroundColor(Color.WHITE);
        view.setRequestNotIntercept(true);
        // With no ad, only the styling above applies and AdLoader is never called.
        if (model.getAd() != null) {
            AdLoader.getInstance().loadAd(view, model.getAd(), model.getAdOptions(), null);
        }
    }

    public final View createAskAdView(ListAskHeadAdModel model) {
        // The parent is passed without attaching, so the layout gets the ad view's layout params
        // while the ad view stays in charge of adding it.
        View askAdContainer = LayoutInflater.from(view.getContext())
                .inflate(R.layout.saturn__view_ask_ad, view, false);
        TextView countView = (TextView) askAdContainer.findViewById(R.id.count);
        countView.setText(String.valueOf(model.getSolveAskCount()));
        askAdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click opens the same fixed topic, scoped to the ask tag id.
                SaturnRouter.openTopicDetail(new TopicDetailParams(9514993, TagData.getAskTagId()));
            }
        });
        return askAdContainer;
    }

    public final View createTagDetailHeader(ListAskHeadAdModel model) {
        OwnerAskTagDetailHeaderView headerView = OwnerAskTagDetailHeaderView.inflate(view);
        headerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UrlRouterHolder.open("http://router.app.example/topic/detail?topicId=18062422");
            }
        });
        // 设置悬赏金额，并显示
        if (model.getMoney() > 0) {
            headerView.totalRewardLayout.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("#.#");
            headerView.totalMoneyView.setText(String.valueOf(df.format(model.getMoney())));
        } else {
            headerView.totalRewardLayout.setVisibility(View.GONE);
        }
        return headerView;
    }
}
