package cn.callalin.android.saturn.core.view;

/**
 * A like ("zan") button: the thumb, pressed while liked, and the count beside it.
 */
public class NewZanView extends android.widget.LinearLayout implements ZanView {
    public String text;
    public boolean liked;
    public final android.widget.ImageView iconView;
    public final android.widget.TextView textView;

    public NewZanView(android.content.Context context) {
        this(context, null);
    }

    public NewZanView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        iconView = new android.widget.ImageView(context);
        iconView.setImageResource(cn.callalin.android.saturn.R.drawable.saturn__zan_normal);
        addView(iconView);
        textView = new android.widget.TextView(context);
        textView.setTextSize(12);
        textView.setPadding((int) (4 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(textView);
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    /** Whether the thumb can be tapped; one that cannot is shown dimmed. */
    @Override
    public void setZanble(boolean zanble) {
        setEnabled(zanble);
        setAlpha(zanble ? 1f : 0.5f);
    }

    @Override
    public void setZanCount(String zanCount) {
        setText(zanCount);
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        iconView.setImageResource(liked ? cn.callalin.android.saturn.R.drawable.saturn__zan_pressed
                : cn.callalin.android.saturn.R.drawable.saturn__zan_normal);
    }

    /**
     * Plays the thumb's pop when the user likes (zan true) or the shrink when the like is taken
     * back, then hands the end to the listener. Returns whether an animation was started.
     */
    public boolean showAnimation(boolean zan, android.view.animation.Animation.AnimationListener listener) {
        float to = zan ? 1.4f : 0.7f;
        android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(1f, to, 1f, to,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(android.view.animation.Animation.REVERSE);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        setLiked(zan);
        iconView.startAnimation(animation);
        return true;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
