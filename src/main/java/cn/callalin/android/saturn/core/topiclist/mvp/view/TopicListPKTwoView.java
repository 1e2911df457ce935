package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.core.topic.view.CarVoteProgressApart;
import cn.callalin.android.saturn.core.topic.view.VoteImageView;

/**
 * A two-car PK row: the common topic row with the asker's demands and, in the PK container, for
 * each car its picture, name, price, a mark when chosen, its vote button and share of the votes,
 * with the bar between the shares and the vote count.
 */
public class TopicListPKTwoView extends TopicListCommonView {
    public final TopicHelpDemandView demandView;
    public final LinearLayout pkContainer;
    public final TextView carNameLeft;
    public final TextView carNameRight;
    public final TextView carPriceLeft;
    public final TextView carPriceRight;
    public final ImageView carImageLeft;
    public final ImageView carImageRight;
    public final ImageView carSelectedLeft;
    public final ImageView carSelectedRight;
    public final VoteImageView voteButtonLeft;
    public final VoteImageView voteButtonRight;
    public final TextView votePercentLeft;
    public final TextView votePercentRight;
    public final CarVoteProgressApart voteProgress;
    public final TextView voteCount;

    public TopicListPKTwoView(Context context) {
        this(context, null);
    }

    public TopicListPKTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        demandView = new TopicHelpDemandView(context);
        addView(demandView);
        pkContainer = new LinearLayout(context);
        pkContainer.setOrientation(VERTICAL);
        addView(pkContainer);
        LinearLayout cars = row(context);
        carImageLeft = add(cars, new ImageView(context));
        carSelectedLeft = add(cars, new ImageView(context));
        carImageRight = add(cars, new ImageView(context));
        carSelectedRight = add(cars, new ImageView(context));
        LinearLayout names = row(context);
        carNameLeft = add(names, new TextView(context));
        carNameRight = add(names, new TextView(context));
        LinearLayout prices = row(context);
        carPriceLeft = add(prices, new TextView(context));
        carPriceRight = add(prices, new TextView(context));
        LinearLayout votes = row(context);
        voteButtonLeft = add(votes, new VoteImageView(context));
        votePercentLeft = add(votes, new TextView(context));
        votePercentRight = add(votes, new TextView(context));
        voteButtonRight = add(votes, new VoteImageView(context));
        voteProgress = new CarVoteProgressApart(context);
        pkContainer.addView(voteProgress, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (6 * getResources().getDisplayMetrics().density)));
        voteCount = new TextView(context);
        pkContainer.addView(voteCount);
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        pkContainer.addView(row);
        return row;
    }

    private static <T extends android.view.View> T add(LinearLayout row, T child) {
        row.addView(child, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return child;
    }

    public static TopicListPKTwoView inflate(ViewGroup parent) {
        TopicListPKTwoView view = new TopicListPKTwoView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public TopicHelpDemandView getDemandView() {
        return demandView;
    }

    public LinearLayout getPkContainer() {
        return pkContainer;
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

    public ImageView getCarImageLeft() {
        return carImageLeft;
    }

    public ImageView getCarImageRight() {
        return carImageRight;
    }

    public ImageView getCarSelectedLeft() {
        return carSelectedLeft;
    }

    public ImageView getCarSelectedRight() {
        return carSelectedRight;
    }

    public VoteImageView getVoteButtonLeft() {
        return voteButtonLeft;
    }

    public VoteImageView getVoteButtonRight() {
        return voteButtonRight;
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

    public TextView getVoteCount() {
        return voteCount;
    }
}
