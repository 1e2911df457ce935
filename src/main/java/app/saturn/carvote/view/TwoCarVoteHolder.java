/*
 * Renders a two-option car "PK" vote card: two car images with prices and names, per-side vote
 * counts and percentages, a split progress bar, and two vote buttons whose look depends on whether
 * the user has voted and whether the vote has ended. bind() rebuilds the whole card from a
 * CarVoteModel and can animate the bar through animatePercent(). A button tap goes to voteCar(),
 * which sends the vote through CallalinConfig.execute, updates the model in place, then calls
 * bindAnimated() to re-render on the UI thread with animation and without reloading images. The
 * animator field is the only mutable state, and each render or animation cancels the previous one.
 */
package app.saturn.carvote.view;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.ErrorReporter;
import app.debug.tools.ImageLoader;
import app.debug.tools.ImageLoadingListener;
import app.debug.tools.ReferrerTracker;
import app.debug.tools.SaturnLog;
import app.saturn.api.TopicApiClient;
import app.saturn.follow.CarTagRouter;
import app.saturn.stats.SaturnStats;
import app.saturn.support.TagEventTracker;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.form.CarForm;
import cn.callalin.android.saturn.core.api.data.topic.CarVote;
import cn.callalin.android.saturn.core.api.data.topic.CarVoteResult;
import cn.callalin.android.saturn.core.model.CarVoteModel;
import cn.callalin.android.saturn.core.topic.view.CarDemandsHeaderView;
import cn.callalin.android.saturn.core.topic.view.CarVoteProgressApart;
import cn.callalin.android.saturn.core.topic.view.VoteImageView;
import cn.callalin.android.saturn.core.utils.FailReason;
import cn.callalin.android.saturn.core.view.TwoCarVoteView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 双车车型投票
 */
public class TwoCarVoteHolder extends BaseHolder<TwoCarVoteView, CarVoteModel> {
    /**
     * Root of the card, cast from the wrapped view; bind() hides it when the option list is
     * missing or does not hold exactly two entries.
     */
    public final ViewGroup container;
    public final TextView leftVoteNumView;
    public final TextView rightVoteNumView;
    public final TextView leftNameView;
    public final TextView rightNameView;
    public final TextView leftPercentView;
    public final TextView rightPercentView;
    public final VoteImageView leftVoteImage;
    public final VoteImageView rightVoteImage;
    public final TextView titleView;
    public final TextView countView;
    public final CarVoteProgressApart progressView;
    public final ImageView leftPkCar;
    public final ImageView rightPkCar;
    public final ImageView leftSupport;
    public final ImageView rightSupport;
    /**
     * Presenter for the demands header inside the card; bind() calls it last on every bind, even
     * when the card itself is hidden.
     */
    public final CarDemandsPresenter demandsHolder;
    public final TextView priceLeftView;
    public final TextView priceRightView;


    /**
     * The running percentage animation, or null before the first animation; bind() and
     * animatePercent() cancel it before changing the bar so two animations never drive the same
     * views.
     */
    public ValueAnimator animator;

    public TwoCarVoteHolder(TwoCarVoteView view) {
        super(view);
        container = (ViewGroup) view.getView();
        priceLeftView = container.findViewById(R.id.car_vote_item_tv_price_left);
        priceRightView = container.findViewById(R.id.car_vote_item_tv_price_right);
        titleView = container.findViewById(R.id.car_vote_layout_two_tv_title);
        countView = container.findViewById(R.id.car_vote_layout_two_tv_count);
        leftNameView = container.findViewById(R.id.car_vote_layout_two_tv_left_name);
        rightNameView = container.findViewById(R.id.car_vote_layout_two_tv_right_name);
        leftPercentView = container.findViewById(R.id.car_vote_item_tv_percent_left);
        rightPercentView = container.findViewById(R.id.car_vote_item_tv_percent_right);
        leftVoteImage = container.findViewById(R.id.car_vote_item_iv_vote_left);
        rightVoteImage = container.findViewById(R.id.car_vote_item_iv_vote_right);
        progressView = container.findViewById(R.id.car_vote_item_cvp_progress);
        // The progress bar is set up once per holder: minimum kept percent 0.1, centre gap percent
        // 0.02, coral on the left side and the third main colour on the right.
        progressView.setMinKeepPercent(0.1f);
        progressView.setCenterGapPercent(0.02f);
        progressView.setProgressLeftColor(container.getContext().getResources().getColor(R.color.saturn__bangxuanche_color_coral));
        progressView.setProgressRightColor(container.getContext().getResources().getColor(R.color.saturn__bangxuanche_color_mainclor3));
        leftPkCar = container.findViewById(R.id.pk_car_left);
        leftSupport = container.findViewById(R.id.support_Left);
        rightPkCar = container.findViewById(R.id.pk_car_right);
        rightSupport = container.findViewById(R.id.support_right);
        leftVoteNumView = container.findViewById(R.id.car_vote_item_tv_vote_num_left);
        rightVoteNumView = container.findViewById(R.id.car_vote_item_tv_vote_num_right);
        // The demands header is found inside this card's own layout, so the presenter shares the
        // card's view lifetime.
        demandsHolder = new CarDemandsPresenter((CarDemandsHeaderView) container.findViewById(R.id.car_demands_header_view));
    }

    /**
     * Re-renders on the UI thread with animation forced on and image reloading forced off, then
     * puts the model's own flags back. Later plain bind() calls are therefore unaffected. This is
     * the path taken after a successful vote, where the car images are unchanged but the bar
     * should move.
     */
    public final void bindAnimated(final CarVoteModel model) {
        ToastUtils.runOnUiThread(new Runnable() {
            public void run() {
                boolean animate = model.isAnimate();
                boolean updateImages = model.isUpdateImages();
                model.setAnimate(true);
                model.setUpdateImages(false);
                // bind() reads the temporary flags synchronously here, before they are restored on
                // the next two lines.
                bind(model);
                model.setAnimate(animate);
                model.setUpdateImages(updateImages);
            }
        });

    }

    /**
     * Shows or hides the two percentage labels and the two vote-count labels together; bind()
     * keeps them hidden until the user has voted, or the vote has ended with at least one vote.
     */
    public final void setControlsVisibility(int visibility) {
        leftPercentView.setVisibility(visibility);
        rightPercentView.setVisibility(visibility);
        leftVoteNumView.setVisibility(visibility);
        rightVoteNumView.setVisibility(visibility);
    }


    @Override
    public void bind(final CarVoteModel model) {
        // Holders are rebound with new data, so an animation left over from the previous bind must
        // stop before it overwrites the new bar and labels.
        if (animator != null) {
            animator.cancel();
        }
        List<CarVote> carVotes = null;
        CarVoteResult userVoteResult = null;
        // Starts as true so that missing vote data counts as ended; in that case carVotes stays
        // null and the card is hidden anyway.
        boolean isVoteExpired = true;
        if (model.getCaVoteData() != null) {
            carVotes = model.getCaVoteData().getCarVoteOptionList();
            userVoteResult = model.getCaVoteData().getUserCarVoteResult();
            isVoteExpired = model.getCaVoteData().isVoteExpired();
        }
        // True when the user has a recorded vote or the vote has ended; either way the real split
        // is shown instead of the neutral 50/50 bar.
        boolean hasJoinedVote = (userVoteResult != null || isVoteExpired);
        if (carVotes != null && carVotes.size() == 2) {
            container.setVisibility(View.VISIBLE);
            int total = carVotes.get(0).getVoteCount() + carVotes.get(1).getVoteCount();
            countView.setText("共" + total + "人投票");
            leftVoteNumView.setText(carVotes.get(0).getVoteCount() + "人");
            rightVoteNumView.setText(carVotes.get(1).getVoteCount() + "人");


            //显示车的参考价
            String leftPrice = DimenUtils.getPriceText(carVotes.get(0));
            String rightPrice = DimenUtils.getPriceText(carVotes.get(1));

            // INVISIBLE rather than GONE keeps the price slot's space, so the layout does not
            // shift when only one car has a price.
            if (StringUtils.isNotEmpty(leftPrice)) {
                priceLeftView.setText(leftPrice);
                priceLeftView.setVisibility(View.VISIBLE);
            } else {
                priceLeftView.setVisibility(View.INVISIBLE);
            }


            if (StringUtils.isNotEmpty(rightPrice)) {
                priceRightView.setText(rightPrice);
                priceRightView.setVisibility(View.VISIBLE);
            } else {
                priceRightView.setVisibility(View.INVISIBLE);
            }

            float percentLeft;
            // Both support badges are reset first because the holder is reused; only the user-vote
            // block near the end shows one again.
            leftSupport.setVisibility(View.GONE);
            rightSupport.setVisibility(View.GONE);
            // With no votes the labels read 0%/0% and the bar sits at the middle, which also
            // avoids dividing by zero.
            if (total == 0) {
                leftPercentView.setText("0%");
                rightPercentView.setText("0%");
                percentLeft = 0.5f;
            } else {
                int voteCount = carVotes.get(0).getVoteCount();
                if (voteCount == 0) {
                    percentLeft = 0;
                } else {
                    percentLeft = voteCount * 1.0f / total;
                }
                // Integer truncation, with the right side taking the remainder, keeps the two
                // labels summing to 100: 1 of 3 votes gives 0.333, so 33% and 67%.
                int lefPercent = (int) (percentLeft * 100);
                int rightPercent = 100 - lefPercent;

                leftPercentView.setText(lefPercent + "%");

                rightPercentView.setText(rightPercent + "%");
            }
            if (hasJoinedVote) {//已投票或投票已结束
                if (model.isAnimate()) {
                    // An exact tie or zero votes gives 0.5, which would not move from the usual
                    // 0.5 start, so the bar starts at 0 and grows to the middle. For example, 2
                    // votes against 2 animates from 0 to 0.5. Any other split starts at 50/50 and
                    // slides to the target.
                    if (percentLeft == 0.5f) {
                        leftPercentView.setText("0%");
                        rightPercentView.setText("100%");
                        progressView.setPercentLeft(0f);
                    } else {
                        leftPercentView.setText("50%");
                        rightPercentView.setText("50%");
                        progressView.setPercentLeft(0.5f);
                    }
                    animatePercent(percentLeft);
                } else {
                    progressView.setPercentLeft(percentLeft);
                }
            } else {//未投票
                // Before the user votes, the bar stays neutral at 0.5 whatever the counts are.
                progressView.setPercentLeft(0.5f);
            }


            // Images and their click routing are rebuilt only when the model asks for it;
            // bindAnimated() turns this off so a post-vote refresh does not reload the pictures.
            if (model.isUpdateImages()) {

                List<CarForm> carForms = new ArrayList<>();
                for (CarVote carVote : carVotes) {
                    carForms.add(new CarForm(carVote));
                }
                if (carForms.size() > 0) {
                    final CarForm carForm = carForms.get(0);
                    leftPkCar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CarTagRouter.onPkCarClick(carForm, model.getPageLocation(), model.getTagId());
                        }
                    });
                    // The left car loads at a sized request and is mirrored once loaded; the right
                    // car loads with the same placeholder but without mirroring.
                    ImageLoader.displayImageSized(leftPkCar, carForm.getUrl(), R.drawable.saturn__layout_select_car_default, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Mirrors the left picture around its vertical axis, presumably so the
                            // two cars face each other; it is applied only after a successful
                            // load, so the placeholder is never mirrored.
                            getLeftPkCar(TwoCarVoteHolder.this).setRotationY(180);
                        }
                    });
                }
                if (carForms.size() > 1) {
                    final CarForm carForm = carForms.get(1);
                    rightPkCar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CarTagRouter.onPkCarClick(carForm, model.getPageLocation(), model.getTagId());
                        }
                    });
                    ImageLoader.displayImageWithPlaceholder(rightPkCar, carForm.getUrl(), R.drawable.saturn__layout_select_car_default);

                }
            }
            leftNameView.setText(carVotes.get(0).getCarName());
            rightNameView.setText(carVotes.get(1).getCarName());
            // Clears listeners and disables both buttons, so a reused holder cannot keep the
            // previous item's vote handlers; the branch below enables them again only when the
            // user has not voted.
            leftVoteImage.setOnClickListener(null);
            rightVoteImage.setOnClickListener(null);
            leftVoteImage.setEnabled(false);
            rightVoteImage.setEnabled(false);

            // Not yet voted: counts and percentages stay hidden, both buttons get their coloured
            // images, and each button votes for its own side.
            if (userVoteResult == null) {
                titleView.setText("");
                setControlsVisibility(View.INVISIBLE);
                leftVoteImage.setImageResource(R.drawable.saturn__bangxuanche_red_zan_left);
                rightVoteImage.setImageResource(R.drawable.saturn__bangxuanche_blue_zan);
                leftVoteImage.setEnabled(true);
                rightVoteImage.setEnabled(true);
                leftVoteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voteCar(model, true);
                    }
                });
                // Each button also gets its own option and the topic data; both are read again
                // from the model rather than from carVotes, which holds the same list.
                leftVoteImage.setData(model.getCaVoteData().getCarVoteOptionList().get(0), model.getTopicData());
                rightVoteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voteCar(model, false);
                    }
                });
                rightVoteImage.setData(model.getCaVoteData().getCarVoteOptionList().get(1), model.getTopicData());
            } else {
                setControlsVisibility(View.VISIBLE);
                titleView.setText("你已投票");
            }
            // An ended vote overrides the branch above: the title changes, both buttons are
            // disabled, and the images switch to finished or gray. The later user-vote block can
            // still recolour the chosen side.
            if (isVoteExpired) {
                titleView.setText("投票结束");
                leftVoteImage.setEnabled(false);
                rightVoteImage.setEnabled(false);
                // Zero votes at the end keeps the numbers hidden and shows the finished images;
                // any votes show the numbers with gray buttons.
                if (total == 0) {//未投票
                    setControlsVisibility(View.INVISIBLE);
                    leftVoteImage.setImageResource(R.drawable.saturn__car_vote_vote_btn_finish);
                    rightVoteImage.setImageResource(R.drawable.saturn__car_vote_vote_btn_finish_right);
                } else {
                    setControlsVisibility(View.VISIBLE);
                    leftVoteImage.setImageResource(R.drawable.saturn__bangxuanche_gray_zan_left);
                    rightVoteImage.setImageResource(R.drawable.saturn__bangxuanche_gray_zan);
                }
            }
            // The user's side is found by comparing the recorded option id with the left option's
            // id; any other id highlights the right side. This block runs last, so its images win
            // over the expired ones.
            if (userVoteResult != null) {
                if (userVoteResult.getCarVoteOptionId() == carVotes.get(0).getId()) {
                    leftVoteImage.setImageResource(R.drawable.saturn__bangxuanche_red_zan_left);
                    rightVoteImage.setImageResource(R.drawable.saturn__bangxuanche_gray_zan);
                    leftSupport.setVisibility(View.VISIBLE);
                    rightSupport.setVisibility(View.GONE);
                } else {
                    leftVoteImage.setImageResource(R.drawable.saturn__bangxuanche_gray_zan_left);
                    rightVoteImage.setImageResource(R.drawable.saturn__bangxuanche_blue_zan);
                    rightSupport.setVisibility(View.VISIBLE);
                    leftSupport.setVisibility(View.GONE);
                }
            }
        } else {
            // Any count other than two, including a null list, is reported and the whole card is
            // hidden.
            ErrorReporter.reportError("Size of CarVoteOptionList !=2");
            container.setVisibility(View.GONE);
        }

        demandsHolder.bind(model);
    }

    /**
     * Animates the bar and both labels to percentLeft after a 300 ms delay over 500 ms. It starts
     * at 0 for a target of exactly 0.5 and at 0.5 otherwise, matching the starting values bind()
     * has already set.
     */
    public final void animatePercent(float percentLeft) {
        if (animator != null) {
            animator.cancel();
        }

        if (percentLeft == 0.5) {
            animator = ValueAnimator.ofFloat(0f, percentLeft);
        } else {
            animator = ValueAnimator.ofFloat(0.5f, percentLeft);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                // update ui
                getProgressView(TwoCarVoteHolder.this).setPercentLeft(percent);
                // Same truncation as bind(): a frame value of 0.427 shows 42% and 58%.
                int leftPercent = (int) (percent * 100);
                int rightPercent = 100 - leftPercent;
                getLeftPercentView(TwoCarVoteHolder.this).setText(leftPercent + "%");
                getRightPercentView(TwoCarVoteHolder.this).setText(rightPercent + "%");
            }
        });
        animator.setStartDelay(300);

        animator.setDuration(500);
        animator.start();
    }

    /**
     * Handles a tap on one vote button. isLeft picks option 0 or 1, events and stats are recorded,
     * then the vote request runs through CallalinConfig.execute. On success the model is updated
     * in place and the card is re-rendered with animation.
     */
    public final void voteCar(final CarVoteModel model, boolean isLeft) {
        TagEventTracker.onEvent("所有互动");
        TagEventTracker.onEvent("PK帖－投票");

        final TopicApiClient topicApiClient = new TopicApiClient();
        final CarVote carVote = model.getCaVoteData().getCarVoteOptionList().get(isLeft ? 0 : 1);

        // Stats failures are caught and printed, so they cannot stop the vote from being sent.
        try {
            if (model.isDetailPage()) {
                SaturnStats.recordEvent("话题详情页-点击PK投票", new String[]{String.valueOf(model.getTagId())});
            } else {
                SaturnStats.recordEvent("话题列表-点击PK投票", new String[]{String.valueOf(model.getTagId()), null, null, String.valueOf(carVote.getCarId())});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // When this check returns true for the car-vote action, the task ends with no
                    // request, no model change and no toast.
                    if (DimenUtils.shouldIntercept("车型投票")) {
                        return;
                    }
                    CarVoteResult userVoteResult = topicApiClient.voteCar(carVote.getTopicId(), carVote.getId());
                    model.getCaVoteData().setUserCarVoteResult(userVoteResult);
                    // The local count goes up by one instead of reloading the options, so the
                    // percentages bindAnimated() computes include the user's own vote.
                    carVote.setVoteCount(carVote.getVoteCount() + 1);
                    // The updated vote data is written back into the topic's extra data as JSON,
                    // so anything rebuilt from the topic data sees the new state.
                    model.getTopicData().setExtraData(JSON.toJSONString(model.getCaVoteData()));
                    // Re-renders through bindAnimated(), which posts the work to the UI thread.
                    bindAfterVote(TwoCarVoteHolder.this, model);
                    ReferrerTracker.notifyVoteSuccess();
                } catch (InternalException e) {
                    SaturnLog.logException(e);
                    ToastUtils.showToast("投票失败");
                } catch (ApiException e) {
                    ToastUtils.showToast(e.getMessage());
                    SaturnLog.logException(e);
                } catch (HttpException e) {
                    ToastUtils.showToast("网络异常");
                    SaturnLog.logException(e);
                }
            }

        });
    }

    /**
     * Static entry used by the vote task to trigger the animated re-render for a given holder.
     */
    public static void bindAfterVote(TwoCarVoteHolder holder, CarVoteModel model) {
        holder.bindAnimated(model);
    }


    /**
     * Static accessors that the anonymous listeners use to reach the holder's views through the
     * outer instance.
     */
    public static ImageView getLeftPkCar(TwoCarVoteHolder holder) {
        return holder.leftPkCar;
    }

    public static CarVoteProgressApart getProgressView(TwoCarVoteHolder holder) {
        return holder.progressView;
    }

    public static TextView getLeftPercentView(TwoCarVoteHolder holder) {
        return holder.leftPercentView;
    }

    public static TextView getRightPercentView(TwoCarVoteHolder holder) {
        return holder.rightPercentView;
    }
}
