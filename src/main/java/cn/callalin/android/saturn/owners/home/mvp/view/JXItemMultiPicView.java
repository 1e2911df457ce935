/*
 * Post row with up to three images side by side, extending JXItemCommonView. After the parent's
 * setup, the constructor computes one image size from the screen width. createImageView hands out
 * image views of that size for the caller to add to the image container bound at inflation.
 */
package cn.callalin.android.saturn.owners.home.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ad.viewutil.ViewUtils;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class JXItemMultiPicView extends JXItemCommonView {
    public int imageHeight;
    public int imageWidth;
    public int imgSpace;

    public JXItemMultiPicView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSizes();
    }

    public static JXItemMultiPicView inflate(ViewGroup viewGroup) {
        return (JXItemMultiPicView) ViewUtils.inflate(viewGroup, R.layout.saturn__home_jx_item_multi_pic);
    }

    // Three images share the screen width minus frame paddings and two gaps; height is 2/3 of width.
    public final void initSizes() {
        int paddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_left);
        int paddingRight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_right);
        this.imgSpace = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_recommend_item_img_space);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int space = this.imgSpace;
        // Example: a 1080 px screen, 30 px paddings on each side and a 12 px gap give 1080 - 60 -
        // 24 = 996, so each image is 332 px wide and 221 px tall after integer division.
        this.imageWidth = ((screenWidth - paddingLeft) - paddingRight) - (space * 2);
        // Integer division can leave up to 2 px of the row unused.
        this.imageWidth /= 3;
        this.imageHeight = (this.imageWidth * 2) / 3;
    }

    public LinearLayout getImgContainer() {
        return this.imgContainer;
    }

    @Override // cn.callalin.android.saturn.owners.home.mvp.view.JXItemCommonView, android.view.View
    public void onFinishInflate() {
        super.onFinishInflate();
        this.imgContainer = (LinearLayout) findViewById(R.id.layout_img_container);
    }

    public CallalinImageView createImageView(boolean last) {
        CallalinImageView callalinImageView = new CallalinImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.imageWidth, this.imageHeight);
        // Only non-last images get the right margin, so three images with two gaps match the width
        // computed in initSizes.
        if (!last) {
            layoutParams.rightMargin = this.imgSpace;
        }
        callalinImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        callalinImageView.setLayoutParams(layoutParams);
        // The view starts with a solid color resource as its content.
        callalinImageView.setImageResource(R.color.saturn__focused_bg);
        return callalinImageView;
    }

    /**
     * Matches the divisor of three used in initSizes.
     */
    public int getMaxImageCount() {
        return 3;
    }
}
