package cn.callalin.android.saturn.core.user.medal.mvp.view;

public class MedalItemView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.TextView count;
    public final android.view.View newIcon;
    public final android.widget.ImageView image;
    public final android.view.View gap;
    public ViewDetachedListener viewDetachedListener;

    public MedalItemView(android.content.Context context) {
        this(context, null);
    }

    public MedalItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        android.widget.TextView newIconText = new android.widget.TextView(context);
        newIconText.setText("NEW");
        newIconText.setTextSize(10);
        newIconText.setTextColor(android.graphics.Color.RED);
        newIcon = newIconText;
        addView(newIcon);
        setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        image = new android.widget.ImageView(context);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        addView(image, new LayoutParams(size, size));
        count = new android.widget.TextView(context);
        addView(count);
        gap = new android.view.View(context);
        addView(gap);
    }

    public android.view.View getNewIcon() {
        return newIcon;
    }

    public android.widget.ImageView getImage() {
        return image;
    }

    public android.widget.TextView getCount() {
        return count;
    }

    public android.view.View getGap() {
        return gap;
    }

    public void setViewDetachedListener(ViewDetachedListener viewDetachedListener) {
        this.viewDetachedListener = viewDetachedListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewDetachedListener != null) {
            viewDetachedListener.onDetachedFromWindow();
        }
    }

    @Override
    public android.view.View getView() {
        return this;
    }

    public interface ViewDetachedListener {
        void onDetachedFromWindow();
    }
}
