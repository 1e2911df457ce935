package cn.callalin.android.saturn.core.view;

/**
 * A vote between two cars: the title and the count of votes, each car's picture (with a mark on the side the
 * user supports), name and price, the two vote buttons with each side's votes and percent, the bar that splits
 * the votes, and the asker's demands. The holder finds each part by its id.
 */
public class TwoCarVoteView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public TwoCarVoteView(android.content.Context context) {
        this(context, null);
    }

    public TwoCarVoteView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        android.widget.LinearLayout head = row(context);
        head.addView(text(context, cn.callalin.android.saturn.R.id.car_vote_layout_two_tv_title), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        head.addView(text(context, cn.callalin.android.saturn.R.id.car_vote_layout_two_tv_count));
        android.widget.LinearLayout cars = row(context);
        cars.addView(car(context, cn.callalin.android.saturn.R.id.pk_car_left, cn.callalin.android.saturn.R.id.support_Left,
                cn.callalin.android.saturn.R.drawable.saturn__bangxuanche_red_zan_left, cn.callalin.android.saturn.R.id.car_vote_layout_two_tv_left_name,
                cn.callalin.android.saturn.R.id.car_vote_item_tv_price_left), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cars.addView(car(context, cn.callalin.android.saturn.R.id.pk_car_right, cn.callalin.android.saturn.R.id.support_right,
                cn.callalin.android.saturn.R.drawable.saturn__bangxuanche_blue_zan, cn.callalin.android.saturn.R.id.car_vote_layout_two_tv_right_name,
                cn.callalin.android.saturn.R.id.car_vote_item_tv_price_right), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        android.widget.LinearLayout votes = row(context);
        votes.addView(voteButton(context, cn.callalin.android.saturn.R.id.car_vote_item_iv_vote_left));
        votes.addView(text(context, cn.callalin.android.saturn.R.id.car_vote_item_tv_vote_num_left));
        votes.addView(text(context, cn.callalin.android.saturn.R.id.car_vote_item_tv_percent_left), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        android.widget.TextView percentRight = text(context, cn.callalin.android.saturn.R.id.car_vote_item_tv_percent_right);
        percentRight.setGravity(android.view.Gravity.END);
        votes.addView(percentRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        votes.addView(text(context, cn.callalin.android.saturn.R.id.car_vote_item_tv_vote_num_right));
        votes.addView(voteButton(context, cn.callalin.android.saturn.R.id.car_vote_item_iv_vote_right));
        cn.callalin.android.saturn.core.topic.view.CarVoteProgressApart progress = new cn.callalin.android.saturn.core.topic.view.CarVoteProgressApart(context);
        progress.setId(cn.callalin.android.saturn.R.id.car_vote_item_cvp_progress);
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, padding));
        cn.callalin.android.saturn.core.topic.view.CarDemandsHeaderView demands = new cn.callalin.android.saturn.core.topic.view.CarDemandsHeaderView(context);
        demands.setId(cn.callalin.android.saturn.R.id.car_demands_header_view);
        addView(demands);
    }

    private android.widget.LinearLayout row(android.content.Context context) {
        android.widget.LinearLayout row = new android.widget.LinearLayout(context);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static android.widget.TextView text(android.content.Context context, int id) {
        android.widget.TextView text = new android.widget.TextView(context);
        text.setId(id);
        return text;
    }

    private static cn.callalin.android.saturn.core.topic.view.VoteImageView voteButton(android.content.Context context, int id) {
        cn.callalin.android.saturn.core.topic.view.VoteImageView button = new cn.callalin.android.saturn.core.topic.view.VoteImageView(context);
        button.setId(id);
        return button;
    }

    /** One car's column: its picture with the support mark, its name and its price. */
    private static android.view.View car(android.content.Context context, int pictureId, int supportId, int supportImage, int nameId, int priceId) {
        android.widget.LinearLayout column = new android.widget.LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        android.widget.ImageView picture = new android.widget.ImageView(context);
        picture.setId(pictureId);
        picture.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        column.addView(picture, new LayoutParams(size, size));
        android.widget.ImageView support = new android.widget.ImageView(context);
        support.setId(supportId);
        support.setImageResource(supportImage);
        support.setVisibility(GONE);
        column.addView(support);
        column.addView(text(context, nameId));
        column.addView(text(context, priceId));
        return column;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
