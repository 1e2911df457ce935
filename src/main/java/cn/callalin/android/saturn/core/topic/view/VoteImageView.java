package cn.callalin.android.saturn.core.topic.view;

public class VoteImageView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public int imageResource;

    public VoteImageView(android.content.Context context) {
        this(context, null);
    }

    public VoteImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setData(cn.callalin.android.saturn.core.api.data.topic.CarVote arg0, Object arg1) {
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
