package cn.callalin.android.saturn.core.user.medal.mvp.view;

public class MedalItemView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public int count;
    public final android.view.View newIcon;
    public final android.widget.ImageView image;

    public MedalItemView(android.content.Context context) {
        this(context, null);
    }

    public MedalItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        newIcon = new android.view.View(context);
        addView(newIcon);
        image = new android.widget.ImageView(context);
        addView(image);
    }

    public android.view.View getNewIcon() {
        return newIcon;
    }

    public android.widget.ImageView getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
