/*
 * An item view for a two-car PK vote on a topic detail page. After inflation it binds the
 * help-demand tags and, for each car, an image, selection marker, name, price, vote button and
 * percentage. It also binds a shared split progress bar, a vote count and the PK container. All of
 * these are exposed through getters so a presenter can fill them. The progress bar's fixed look is
 * set once here. Every field is null until onFinishInflate has run.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topic.view.CarVoteProgressApart;
import cn.callalin.android.saturn.core.topic.view.VoteImageView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicHelpDemandView;

public class TopicDetailPKTwoView extends TopicDetailCommonView implements ItemView {

    public static TopicDetailPKTwoView create(ViewGroup parent) {
        // Inflates against the parent. The cast needs the root of this layout to be this class.
        return (TopicDetailPKTwoView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_detail_pk_two);
    }

    public TopicDetailPKTwoView(Context context) {
        super(context);
    }

    public TopicDetailPKTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These public fields are assigned only in onFinishInflate; the getters below return the same
     * references.
     */
    public TopicHelpDemandView demandView;

    public CallalinImageView carImageLeft;
    public CallalinImageView carImageRight;

    public View carSelectedLeft;
    public View carSelectedRight;

    public TextView carNameLeft;
    public TextView carNameRight;

    public TextView carPriceLeft;
    public TextView carPriceRight;

    public CarVoteProgressApart voteProgress;

    public TextView votePercentLeft;
    public TextView votePercentRight;

    public VoteImageView voteButtonLeft;
    public VoteImageView voteButtonRight;

    public TextView voteCount;

    public View pkContainer;

    public CallalinImageView getCarImageLeft() {
        return carImageLeft;
    }

    public CallalinImageView getCarImageRight() {
        return carImageRight;
    }

    public TextView getCarNameLeft() {
        return carNameLeft;
    }

    public TextView getCarNameRight() {
        return carNameRight;
    }

    public TextView getCarPriceLeft() {
        return carPriceLeft;
    }

    public TextView getCarPriceRight() {
        return carPriceRight;
    }

    public View getCarSelectedLeft() {
        return carSelectedLeft;
    }

    public View getCarSelectedRight() {
        return carSelectedRight;
    }

    public TopicHelpDemandView getDemandView() {
        return demandView;
    }

    public View getPkContainer() {
        return pkContainer;
    }

    public VoteImageView getVoteButtonLeft() {
        return voteButtonLeft;
    }

    public VoteImageView getVoteButtonRight() {
        return voteButtonRight;
    }

    public TextView getVoteCount() {
        return voteCount;
    }

    public TextView getVotePercentLeft() {
        return votePercentLeft;
    }

    public TextView getVotePercentRight() {
        return votePercentRight;
    }

    public CarVoteProgressApart getVoteProgress() {
        return voteProgress;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.demandView = (TopicHelpDemandView) findViewById(R.id.help_demands);
        // Raising the line limit to Integer.MAX_VALUE lets the demand tags wrap onto as many lines
        // as they need. The layout must contain help_demands, or this call throws
        // NullPointerException.
        demandView.getDemandTags().setTagMaxLineCount(Integer.MAX_VALUE);

        this.carImageLeft = (CallalinImageView) findViewById(R.id.car_image_left);
        this.carImageRight = (CallalinImageView) findViewById(R.id.car_image_right);
        this.carSelectedLeft = findViewById(R.id.car_selected_left);
        this.carSelectedRight = findViewById(R.id.car_selected_right);
        this.carNameLeft = (TextView) findViewById(R.id.car_name_left);
        this.carNameRight = (TextView) findViewById(R.id.car_name_right);
        this.carPriceLeft = (TextView) findViewById(R.id.car_price_left);
        this.carPriceRight = (TextView) findViewById(R.id.car_price_right);
        this.voteCount = (TextView) findViewById(R.id.vote_count);
        this.voteProgress = (CarVoteProgressApart) findViewById(R.id.vote_progress);
        this.voteButtonLeft = (VoteImageView) findViewById(R.id.vote_button_left);
        this.voteButtonRight = (VoteImageView) findViewById(R.id.vote_button_right);
        this.votePercentLeft = (TextView) findViewById(R.id.vote_percent_left);
        this.votePercentRight = (TextView) findViewById(R.id.vote_percent_right);
        this.pkContainer = findViewById(R.id.pk_container);

        // The progress bar is set up once here, so presenters only need to supply the vote split.
        // The two fractions 0.1F and 0.02F are fixed, and the left and right sides take two
        // different palette colors.
        voteProgress.setMinKeepPercent(0.1F);
        voteProgress.setCenterGapPercent(0.02F);
        voteProgress.setProgressLeftColor(getResources().getColor(R.color.saturn__bangxuanche_color_coral));
        voteProgress.setProgressRightColor(getResources().getColor(R.color.saturn__bangxuanche_color_mainclor3));
    }

    @Override
    public View getView() {
        return this;
    }

}
