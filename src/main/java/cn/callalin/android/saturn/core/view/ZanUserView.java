package cn.callalin.android.saturn.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

/**
 * The zan wall: a row of the avatars of users who zanned, and a line telling how many did.
 */
public class ZanUserView extends LinearLayout implements SaturnView {
    public final LinearLayout zanContainer;
    public final TextView zanText;

    public ZanUserView(Context context) {
        this(context, null);
    }

    public ZanUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        zanContainer = new LinearLayout(context);
        zanContainer.setOrientation(HORIZONTAL);
        addView(zanContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        zanText = new TextView(context);
        addView(zanText);
    }

    public LinearLayout getZanContainer() {
        return zanContainer;
    }

    /** A small round avatar for the wall; displayZanUserView shows a user in it. */
    public View createZanUserView() {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        CallalinCircleImageView avatar = new CallalinCircleImageView(getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = size / 6;
        avatar.setLayoutParams(params);
        return avatar;
    }

    public void displayZanUserView(View zanUserView, UserSimpleJsonData user) {
        ((CallalinCircleImageView) zanUserView).displayImage(user.getAvatar(),
                cn.callalin.android.saturn.R.drawable.saturn__generic_avatar_default);
    }

    public void setZanText(String text) {
        zanText.setText(text);
    }

    @Override
    public View getView() {
        return this;
    }
}
