/*
 * Extends the shared topic list item presenter with a two-car PK vote area. bind checks that vote
 * data with at least two options exists, then fills car info, vote progress and vote buttons from
 * the first two options. It also binds a HelpDemandPresenter created once in the constructor.
 * Clicking a vote button calls submitVote, which posts the vote through ApiExecutor. On success it
 * updates the vote data in place, stores it as JSON in the topic's extra data and re-binds
 * pkModel. The car image clicks also read pkModel, so bind must have stored a model before they
 * fire.
 */
package app.saturn.topiclist.presenter;

import android.text.Html;
import android.view.View;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.saturn.api.TopicApiClient;
import app.saturn.support.TagEventTracker;
import app.saturn.follow.CarTagRouter;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.ReferrerTracker;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.form.CarForm;
import cn.callalin.android.saturn.core.api.data.topic.CarVote;
import cn.callalin.android.saturn.core.api.data.topic.CarVoteResult;
import cn.callalin.android.saturn.core.model.CarVoteModel;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListPKViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListPKTwoView;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class TopicListPKPresenter2 extends TopicListItemPresenter<TopicListPKTwoView, TopicListPKViewModel> {
    /**
     * This is the last model that reached the vote-binding part of bind. submitVote re-binds this
     * model, and the car image clicks read its tagId.
     */
    public TopicListPKViewModel pkModel;
    public HelpDemandPresenter demandPresenter;

    public TopicListPKPresenter2(TopicListPKTwoView view) {
        super(view);
        demandPresenter = new HelpDemandPresenter(view.getDemandView());
    }

    @Override
    public void bindContent() {
        super.bindContent();
        view.getTitle().setVisibility(View.GONE);
        view.getContent().setTextColor(
                view.getResources().getColor(R.color.saturn__topic_view_frame_title_text_color));
    }

    @Override
    public void bind(final TopicListPKViewModel model) {
        super.bind(model);
        // super.bind runs first. Without vote data the PK area is hidden and the method returns
        // here, and pkModel keeps whatever the previous bind left.
        if (model == null || model.carVoteModel == null
                || model.carVoteModel.getCaVoteData() == null) {
            view.getPkContainer().setVisibility(View.GONE);
            return;
        }
        this.pkModel = model;
        demandPresenter.bind(model.carVoteModel);
        List<CarVote> carVoteOptionList = model.carVoteModel.getCaVoteData().getCarVoteOptionList();
        // A PK needs two sides. Lists of 0 or 1 options hide the area, and options after the
        // second are ignored.
        if (CollectionUtils.isEmpty(carVoteOptionList) || carVoteOptionList.size() < 2) {
            view.getPkContainer().setVisibility(View.GONE);
            return;
        } else {
            view.getPkContainer().setVisibility(View.VISIBLE);
        }
        final CarVote leftVote = carVoteOptionList.get(0);
        final CarVote rightVote = carVoteOptionList.get(1);
        bindCarInfo(model.carVoteModel.isUpdateImages(), leftVote, rightVote, model.pageLocation);
        // Percentages are shown only after the user has voted or once the vote has expired.
        // Otherwise the bar stays neutral.
        boolean resetProgress = model.carVoteModel.getCaVoteData().getUserCarVoteResult() != null
                || model.carVoteModel.getCaVoteData().isVoteExpired();
        bindVoteProgress(leftVote, rightVote, resetProgress);
        bindVoteButtons(model.carVoteModel.getCaVoteData().getUserCarVoteResult(),
                model.carVoteModel, leftVote, rightVote);
    }

    /**
     * Names and prices are always set. Images and their click listeners are only replaced when
     * isUpdateImages is true, and otherwise they keep what an earlier bind set.
     */
    public final void bindCarInfo(boolean isUpdateImages, final CarVote leftVote, final CarVote rightVote,
            final PageLocation pageLocation) {
        view.getCarPriceLeft().setText(DimenUtils.formatPrice(leftVote));
        view.getCarPriceRight().setText(DimenUtils.formatPrice(rightVote));
        view.getCarNameLeft().setText(leftVote.getCarName());
        view.getCarNameRight().setText(rightVote.getCarName());
        if (isUpdateImages) {
            ImageLoader.displayImageWithSize(view.getCarImageLeft(), leftVote.getCarLogo(),
                    R.drawable.saturn__layout_select_car_default);
            ImageLoader.displayImageWithSize(view.getCarImageRight(), rightVote.getCarLogo(),
                    R.drawable.saturn__layout_select_car_default);
            view.getCarImageLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pkModel is read when the click happens, not when the listener is created.
                    CarTagRouter.onPkCarClick(new CarForm(leftVote), pageLocation, pkModel.tagId);
                }
            });
            view.getCarImageRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CarTagRouter.onPkCarClick(new CarForm(rightVote), pageLocation , pkModel.tagId);
                }
            });
        }
    }

    /**
     * The left share is computed as a float and truncated to a whole percent, and the right share
     * is 100 minus that, so the two always add up to 100. For example, with 1 left and 2 right
     * votes: 3 total, percent 0.333, result 33, result1 67.
     */
    public final void bindVoteProgress(CarVote leftVote, CarVote rightVote, boolean resetProgress) {
        int voteCount = leftVote.getVoteCount() + rightVote.getVoteCount();
        view.getVoteCount().setText(StringUtils.getString(R.string.saturn__topic_vote_count, voteCount));
        // The default of 0.5 avoids dividing by zero when nobody has voted, and it draws the bar
        // at the midpoint.
        float percent = 0.5f;
        if (voteCount != 0) {
            percent = leftVote.getVoteCount() * 1.0f / voteCount;
        }
        int result = (int) (percent * 100);
        final int result1 = 100 - result;

        if (resetProgress) {
            view.getVotePercentLeft().setText(Html.fromHtml(StringUtils.getString(
                    R.string.saturn__topic_vote_percentage_left,
                    result, leftVote.getVoteCount())));
            view.getVotePercentRight().setText(Html.fromHtml(StringUtils.getString(
                    R.string.saturn__topic_vote_percentage_right,
                    rightVote.getVoteCount(), voteCount == 0 ? 0 : result1)));
            view.getVoteProgress().setPercentLeft(percent);
        } else {
            view.getVotePercentLeft().setText("");
            view.getVotePercentRight().setText("");
            view.getVoteProgress().setPercentLeft(0.5f);
        }
    }

    public final void bindVoteButtons(CarVoteResult userCarVoteResult,
            final CarVoteModel model,
            final CarVote leftVote,
            final CarVote rightVote) {
        // Both buttons are disabled and their listeners cleared first, so a view reused from
        // another item keeps no old handlers. Only the cases below enable them again.
        view.getVoteButtonLeft().setEnabled(false);
        view.getVoteButtonRight().setEnabled(false);
        view.getVoteButtonLeft().setOnClickListener(null);
        view.getVoteButtonRight().setOnClickListener(null);
        // A null result means the user has not voted. The buttons become clickable, and each
        // submits its own option.
        if (userCarVoteResult == null) {
            view.getVotePercentLeft().setVisibility(View.INVISIBLE);
            view.getVotePercentRight().setVisibility(View.INVISIBLE);
            view.getVoteButtonLeft().setImageResource(R.drawable.saturn__bangxuanche_red_zan_left);
            view.getVoteButtonRight().setImageResource(R.drawable.saturn__bangxuanche_blue_zan);
            view.getVoteButtonLeft().setEnabled(true);
            view.getVoteButtonLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitVote(model, leftVote);
                }
            });
            view.getVoteButtonRight().setEnabled(true);
            view.getVoteButtonRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitVote(model, rightVote);
                }
            });
            view.getVoteButtonLeft().setData(leftVote, model.getTopicData());
            view.getVoteButtonRight().setData(rightVote, model.getTopicData());
        } else {
            view.getVotePercentLeft().setVisibility(View.VISIBLE);
            view.getVotePercentRight().setVisibility(View.VISIBLE);
        }

        // Expiry is applied after the voted check and disables both buttons again. With no votes
        // at all, the percentages are hidden and the finish icons shown; otherwise the gray icons
        // are shown.
        if (model.getCaVoteData().isVoteExpired()) {
            view.getVoteButtonLeft().setEnabled(false);
            view.getVoteButtonRight().setEnabled(false);

            boolean noVote = leftVote.getVoteCount() + rightVote.getVoteCount() == 0;
            view.getVotePercentLeft().setVisibility(noVote ? View.INVISIBLE : View.VISIBLE);
            view.getVotePercentRight().setVisibility(noVote ? View.INVISIBLE : View.VISIBLE);
            view.getVoteButtonLeft().setImageResource(noVote ?
                    R.drawable.saturn__car_vote_vote_btn_finish :
                    R.drawable.saturn__bangxuanche_gray_zan_left);
            view.getVoteButtonRight().setImageResource(noVote ?
                    R.drawable.saturn__car_vote_vote_btn_finish_right :
                    R.drawable.saturn__bangxuanche_gray_zan);
        }

        view.getCarSelectedLeft().setVisibility(View.INVISIBLE);
        view.getCarSelectedRight().setVisibility(View.INVISIBLE);

        // This runs last, so for a voted item its icons replace the expired-state icons. Any
        // option id other than the left option's id marks the right side as chosen.
        if (userCarVoteResult != null) {
            boolean left = userCarVoteResult.getCarVoteOptionId() == leftVote.getId();

            view.getVoteButtonLeft().setImageResource(left ?
                    R.drawable.saturn__bangxuanche_red_zan_left :
                    R.drawable.saturn__bangxuanche_gray_zan_left);
            view.getVoteButtonRight().setImageResource(left ?
                    R.drawable.saturn__bangxuanche_gray_zan :
                    R.drawable.saturn__bangxuanche_blue_zan);

            view.getCarSelectedLeft().setVisibility(left ? View.VISIBLE : View.INVISIBLE);
            view.getCarSelectedRight().setVisibility(left? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * The two tracker events are recorded even if the check below stops the vote.
     */
    public final void submitVote(final CarVoteModel model, final CarVote option) {
        TagEventTracker.onEvent("所有互动");
        TagEventTracker.onEvent("PK帖－投票");

        // When checkEvent returns true, no vote request is sent.
        if (DimenUtils.checkEvent("车型投票")) {
            return;
        }

        // The voteCar call runs inside request(), and onApiSuccess then applies the result.
        ApiExecutor.execute(new ApiCallback2<Void, CarVoteResult>(null) {
            @Override
            public CarVoteResult request() throws Exception {
                return new TopicApiClient().voteCar(option.getTopicId(), option.getId());
            }

            @Override
            public void onApiSuccess(CarVoteResult data) {
                model.getCaVoteData().setUserCarVoteResult(data);
                // The count is raised by one locally instead of being fetched again. For example,
                // 3 becomes 4, and the next bind computes percentages from that.
                option.setVoteCount(option.getVoteCount() + 1);
                // The updated vote data is written back into the topic's extra data as JSON, so
                // the topic keeps the voted state.
                model.getTopicData().setExtraData(JSON.toJSONString(model.getCaVoteData()));
                ReferrerTracker.track();
                // This re-binds the presenter's current pkModel, which now has a user vote result,
                // so the percentages and selected side are shown.
                bind(pkModel);
            }
        });
    }
}
