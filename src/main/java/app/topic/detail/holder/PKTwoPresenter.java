/*
 * Binds a two-car vote post: names, prices and logos, vote totals with percentages and a progress
 * bar, and the two vote buttons. bind stores the model in currentModel, then calls bindCarCells,
 * bindVoteCounts and bindVoteButtons in that order. The car-logo listeners read currentModel when
 * they are clicked. voteForCar sends the vote, then on success updates the vote data in place and
 * calls bind again with currentModel, so the whole view redraws from the updated data.
 */
package app.topic.detail.holder;

import android.text.Html;
import android.view.View;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.ReferrerTracker;
import app.saturn.api.TopicApiClient;
import app.saturn.follow.CarTagRouter;
import app.saturn.support.TagEventTracker;
import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.form.CarForm;
import cn.callalin.android.saturn.core.api.data.topic.CarVote;
import cn.callalin.android.saturn.core.api.data.topic.CarVoteResult;
import cn.callalin.android.saturn.core.model.CarVoteModel;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailPKViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailPKTwoView;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class PKTwoPresenter extends TopicDetailCommonHolder<TopicDetailPKTwoView, TopicDetailPKViewModel> {

    public TopicHelpDemandHolder demandHelper;
    /**
     * Holds the last model that passed bind's null checks. Click handlers and the post-vote rebind
     * depend on it, so it must be set before any of them run.
     */
    public TopicDetailPKViewModel currentModel;

    public PKTwoPresenter(TopicDetailPKTwoView view) {
        super(view);
        demandHelper = new TopicHelpDemandHolder(view.getDemandView());
    }

    @Override
    public void bindContent(TopicDetailCommonViewModel model) {
        super.bindContent(model);
        view.getTitle().setVisibility(View.GONE);
        view.getContent().setTextColor(view.getResources().getColor(R.color.saturn__topic_view_frame_title_text_color));
    }

    @Override
    public void bind(TopicDetailPKViewModel model) {
        super.bind(model);

        // On this early return, currentModel keeps the previous model.
        if (model == null || model.carVoteModel == null || model.carVoteModel.getCaVoteData() == null) {
            return;
        }
        currentModel = model;

        // The demand section is bound even when there are too few options to show the vote block.
        demandHelper.bind(model.carVoteModel);
        List<CarVote> carVoteOptionList = model.carVoteModel.getCaVoteData().getCarVoteOptionList();
        // The vote block needs at least two options. Only the first two are used as the left and
        // right cars.
        if (CollectionUtils.isEmpty(carVoteOptionList) || carVoteOptionList.size() < 2) {
            view.getPkContainer().setVisibility(View.GONE);
            return;
        }
        view.getPkContainer().setVisibility(View.VISIBLE);
        bindCarCells(model.carVoteModel.isUpdateImages(), carVoteOptionList.get(0), carVoteOptionList.get(1),
                model.pageLocation);

        // Counts and percentages are shown once the user has a vote result or the vote has
        // expired. Before that, the bar is centred and the labels are blank.
        boolean isStart = model.carVoteModel.getCaVoteData().getUserCarVoteResult() != null
                || model.carVoteModel.getCaVoteData().isVoteExpired();
        bindVoteCounts(carVoteOptionList.get(0), carVoteOptionList.get(1), isStart);
        bindVoteButtons(model.carVoteModel.getCaVoteData().getUserCarVoteResult(), model.carVoteModel,
                carVoteOptionList.get(0), carVoteOptionList.get(1));
    }

    public final void bindCarCells(boolean isUpdate, final CarVote leftVote, final CarVote rightVote,
                                   final PageLocation pageLocation) {
        view.getCarPriceLeft().setText(DimenUtils.formatPrice(leftVote));
        view.getCarPriceRight().setText(DimenUtils.formatPrice(rightVote));
        view.getCarNameLeft().setText(leftVote.getCarName());
        view.getCarNameRight().setText(rightVote.getCarName());

        // Logos and logo click listeners are set only when the model asks for an image update.
        // Otherwise the images and listeners from an earlier bind remain.
        if (isUpdate) {
            int defaultImage = R.drawable.saturn__layout_select_car_default;
            ImageLoader.displayImageWithSize(view.getCarImageLeft(), leftVote.getCarLogo(), defaultImage);
            ImageLoader.displayImageWithSize(view.getCarImageRight(), rightVote.getCarLogo(), defaultImage);

            view.getCarImageLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarTagRouter.onPkCarClick(new CarForm(leftVote), pageLocation, currentModel.getTagId());
                }
            });
            view.getCarImageRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarTagRouter.onPkCarClick(new CarForm(rightVote), pageLocation, currentModel.getTagId());
                }
            });
        }
    }

    public final void bindVoteCounts(CarVote leftVote, CarVote rightVote, boolean isStart) {
        int totalCount = leftVote.getVoteCount() + rightVote.getVoteCount();
        view.getVoteCount().setText(StringUtils.format(R.string.saturn__topic_vote_count, totalCount));

        // With no votes the split defaults to half, which also avoids dividing by zero.
        float per = 0.5f;
        if (totalCount != 0) {
            per = leftVote.getVoteCount() * 1.0f / totalCount;
        }
        // The left percentage is truncated and the right one is its complement. Left 1 and right 2
        // give per 0.333, left 33 and right 67.
        int perOfTen = (int) (per * 100);
        int perOfTen2 = 100 - perOfTen;

        if (isStart) {
            view.getVotePercentLeft().setText(Html.fromHtml(StringUtils.format(R.string.saturn__topic_vote_percentage_left,
                    perOfTen, leftVote.getVoteCount())));
            view.getVotePercentRight().setText(Html.fromHtml(StringUtils.format(R.string.saturn__topic_vote_percentage_right,
                    rightVote.getVoteCount(), totalCount != 0 ? perOfTen2 : 0)));
            view.getVoteProgress().setPercentLeft(per);
        } else {
            view.getVotePercentLeft().setText("");
            view.getVotePercentRight().setText("");
            view.getVoteProgress().setPercentLeft(0.5f);
        }
    }

    public final void bindVoteButtons(CarVoteResult carVoteResult, final CarVoteModel model, final CarVote leftVote,
                                      final CarVote rightVote) {
        // Both buttons start disabled with their listeners cleared, so only the branches below can
        // enable them.
        view.getVoteButtonLeft().setEnabled(false);
        view.getVoteButtonRight().setEnabled(false);
        view.getVoteButtonLeft().setOnClickListener(null);
        view.getVoteButtonRight().setOnClickListener(null);

        // A null result means the user has not voted. The percentages are hidden, and both buttons
        // get their coloured images, a listener and their data.
        if (carVoteResult == null) {
            view.getVotePercentLeft().setVisibility(View.INVISIBLE);
            view.getVotePercentRight().setVisibility(View.INVISIBLE);

            view.getVoteButtonLeft().setImageResource(R.drawable.saturn__bangxuanche_red_zan_left);
            view.getVoteButtonRight().setImageResource(R.drawable.saturn__bangxuanche_blue_zan);

            view.getVoteButtonLeft().setEnabled(true);
            view.getVoteButtonLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voteForCar(model, leftVote);
                }
            });
            view.getVoteButtonRight().setEnabled(true);
            view.getVoteButtonRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voteForCar(model, rightVote);
                }
            });

            view.getVoteButtonLeft().setData(leftVote, model.getTopicData());
            view.getVoteButtonRight().setData(rightVote, model.getTopicData());
        } else {
            view.getVotePercentLeft().setVisibility(View.VISIBLE);
            view.getVotePercentRight().setVisibility(View.VISIBLE);
        }

        // An expired vote disables both buttons again, even if the user has not voted. The images
        // and percentage visibility then depend on whether any votes were cast at all.
        if (model.getCaVoteData().isVoteExpired()) {
            view.getVoteButtonLeft().setEnabled(false);
            view.getVoteButtonRight().setEnabled(false);

            boolean isStart = !(leftVote.getVoteCount() + rightVote.getVoteCount() == 0);
            view.getVotePercentLeft().setVisibility(isStart ? View.VISIBLE : View.INVISIBLE);
            view.getVotePercentRight().setVisibility(isStart ? View.VISIBLE : View.INVISIBLE);

            view.getVoteButtonLeft().setImageResource(!isStart ? R.drawable.saturn__car_vote_vote_btn_finish :
                    R.drawable.saturn__bangxuanche_gray_zan_left);
            view.getVoteButtonRight().setImageResource(!isStart ? R.drawable.saturn__car_vote_vote_btn_finish_right :
                    R.drawable.saturn__bangxuanche_gray_zan);
        }

        // After a vote, the chosen side keeps its colour and the other side turns grey. Only the
        // chosen car's selected mark is visible.
        if (carVoteResult != null) {
            boolean isVoteLeft = carVoteResult.getCarVoteOptionId() == leftVote.getId();
            view.getVoteButtonLeft().setImageResource(isVoteLeft ? R.drawable.saturn__bangxuanche_red_zan_left :
                    R.drawable.saturn__bangxuanche_gray_zan_left);
            view.getVoteButtonRight().setImageResource(isVoteLeft ? R.drawable.saturn__bangxuanche_gray_zan :
                    R.drawable.saturn__bangxuanche_blue_zan);

            view.getCarSelectedLeft().setVisibility(isVoteLeft ? View.VISIBLE : View.INVISIBLE);
            view.getCarSelectedRight().setVisibility(isVoteLeft ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Both tracking events fire before the fast-click guard, so a suppressed repeat click is still
     * counted.
     */
    public final void voteForCar(final CarVoteModel model, final CarVote carVote) {
        TagEventTracker.onEvent("所有互动");
        TagEventTracker.onEvent("PK帖－投票");

        if (DimenUtils.isFastClick("车型投票"))
            return;

        ApiExecutor.execute(new ApiCallback2<Void, CarVoteResult>(null) {
            @Override
            public CarVoteResult request() throws Exception {
                return new TopicApiClient().voteCar(carVote.getTopicId(), carVote.getId());
            }

            @Override
            public void onApiSuccess(CarVoteResult data) {
                // On success the local data changes without a refetch. The result is stored, the
                // chosen car's count goes up by one, and the vote data is written back to the
                // topic as JSON.
                model.getCaVoteData().setUserCarVoteResult(data);
                carVote.setVoteCount(carVote.getVoteCount() + 1);
                model.getTopicData().setExtraData(JSON.toJSONString(model.getCaVoteData()));
                ReferrerTracker.reportReferrer();

                // Rebinding currentModel redraws the counts, percentages and buttons. The result
                // is now non-null, so the buttons stay disabled.
                PKTwoPresenter.this.bind(currentModel);
            }
        });
    }
}
