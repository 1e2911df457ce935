/*
 * Shows a user name followed by a row of small icons, implementing CommentNameView. Icons are
 * reused by slot: addIcon fetches or creates the ImageView at an index, sizes and offsets it, and
 * makes it visible. clearIcons only hides every slot, so later addIcon calls reuse those views.
 * setIconsCoverColor stores an alpha that is applied to the existing icons and to any icon
 * obtained afterwards. onMeasure shrinks the name when the name and icons together exceed the
 * available width.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.weak.KeyboardUtils;

import comment.android.mucang.cn.comment_core.R;

import app.common.lib.comment.core.mvp.view.CommentNameView;

public class CommentNameViewImpl extends RelativeLayout implements CommentNameView {

    public TextView nameView;
    public LinearLayout iconContainer;
    /**
     * Starts at 1, so icons obtained before setIconsCoverColor is called are fully opaque.
     */
    public float iconsAlpha = 1f;

    public CommentNameViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Goes through getLayout, so a subclass can supply another layout, provided it keeps the
        // name and container ids.
        LayoutInflater.from(getContext()).inflate(getLayout(), this);
        nameView = findViewById(R.id.name);
        iconContainer = findViewById(R.id.container);
        ImageView coverView = findViewById(R.id.cover);
    }

    public CommentNameViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentNameViewImpl(Context context) {
        super(context);
        initViews();
    }

    @Override
    public View addIcon(int index, Drawable drawable, int position, int width, int height) {
        final ImageView icon = obtainIcon(index, position, width, height);
        icon.setImageDrawable(drawable);
        return icon;
    }

    /**
     * Reuses the child at index when it is an ImageView; otherwise it appends a new one at the
     * end, so an index past the child count creates no slots in between. Width and height are dp
     * values converted to pixels. Negative values such as WRAP_CONTENT (-2) pass through
     * unchanged.
     */
    public final ImageView obtainIcon(int index, int position, int width, int height) {
        final ImageView icon;
        if (index < iconContainer.getChildCount()
                && iconContainer.getChildAt(index) instanceof ImageView) {
            icon = (ImageView) iconContainer.getChildAt(index);
        } else {
            icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iconContainer.addView(icon, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, KeyboardUtils.dpToPx(17)));
        }
        icon.setAlpha(iconsAlpha);

        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        layoutParams.width = width >= 0 ? KeyboardUtils.dpToPx(width) : width;
        layoutParams.height = height >= 0 ? KeyboardUtils.dpToPx(height) : height;
        // The left margin is position dp plus one dpToPx(0.5f) step per index, so index 0 gets no
        // extra offset and index 3 gets three steps.
        layoutParams.setMargins(KeyboardUtils.dpToPx(position) + KeyboardUtils.dpToPx(0.5f) * index, 0, 0, 0);
        icon.setLayoutParams(layoutParams);
        icon.setVisibility(VISIBLE);

        return icon;
    }

    @Override
    public void setIconsCoverColor(float alpha) {
        iconsAlpha = alpha;
        // Casts every child to ImageView, so the container must hold only icons.
        for (int i = 0; i < iconContainer.getChildCount(); i++) {
            final ImageView icon = (ImageView) iconContainer.getChildAt(i);
            icon.setAlpha(alpha);
        }
    }

    @Override
    public void clearIcons() {
        // Hides the children rather than removing them, keeping them for obtainIcon to reuse by
        // index.
        for (int i = 0; i < iconContainer.getChildCount(); i++) {
            iconContainer.getChildAt(i).setVisibility(GONE);
        }
    }

    @Override
    public void setNameColor(int color) {
        nameView.setTextColor(color);
    }

    @Override
    public void setUserName(String userName) {
        nameView.setText(userName);
    }

    public int getLayout() {
        return R.layout.comment__view_name;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //noinspection SuspiciousNameCombination
        int screenWidth = MeasureSpec.makeMeasureSpec(getContext().getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST);

        nameView.measure(screenWidth, heightMeasureSpec);
        iconContainer.measure(screenWidth, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: the available width is 300 px, the name wants 250 and the icons 80. Since 330
        // exceeds 300, the name is forced to exactly 220, and this view measures 300 wide and as
        // tall as the taller child.
        if (nameView.getMeasuredWidth() + iconContainer.getMeasuredWidth() > width) {
            int newWidth = width - iconContainer.getMeasuredWidth();

            nameView.measure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec);

            int height = Math.max(iconContainer.getMeasuredHeight(), nameView.getMeasuredHeight());
            setMeasuredDimension(width, height);
        } else {
            // Both fit, so the normal RelativeLayout pass runs again and replaces the trial
            // measurements taken above.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
