package cn.callalin.android.saturn.core.ui;

/**
 * A number that counts up from 0 to the number given by withNumber once start is called; setText shows a
 * text at once (stopping a count that runs).
 */
public class RiseNumberTextView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public String text;
    private final android.widget.TextView textView;
    private int number;
    private android.animation.ValueAnimator animator;

    public RiseNumberTextView(android.content.Context context) {
        this(context, null);
    }

    public RiseNumberTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new android.widget.TextView(context);
        addView(textView);
    }

    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        return this;
    }

    public RiseNumberTextView start() {
        if (animator != null) {
            animator.cancel();
        }
        animator = android.animation.ValueAnimator.ofInt(0, number);
        animator.setDuration(1000);
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                text = String.valueOf(animation.getAnimatedValue());
                textView.setText(text);
            }
        });
        animator.start();
        return this;
    }

    public void setText(String text) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        this.text = text;
        textView.setText(text);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
