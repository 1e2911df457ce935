package cn.callalin.android.saturn.core.topic.view;

/**
 * A vote button of a two-car vote: its image, and the option (with its topic) that a click on it votes for.
 */
public class VoteImageView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public int imageResource;
    public cn.callalin.android.saturn.core.api.data.topic.CarVote carVote;
    public Object topicData;
    private final android.widget.ImageView imageView;

    public VoteImageView(android.content.Context context) {
        this(context, null);
    }

    public VoteImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        imageView = new android.widget.ImageView(context);
        addView(imageView);
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
        imageView.setImageResource(imageResource);
    }

    public void setData(cn.callalin.android.saturn.core.api.data.topic.CarVote carVote, Object topicData) {
        this.carVote = carVote;
        this.topicData = topicData;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
