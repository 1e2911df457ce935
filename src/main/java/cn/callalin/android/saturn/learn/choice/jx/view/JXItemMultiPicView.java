/*
 * Variant of the common list row that lays out a strip of up to three equal images in a container.
 * The constructor works out the size of one image from the screen width, the padding resources and
 * the gap. createImageView then builds image views of that size for adding to imgContainer, and
 * leaves the gap off the last one.
 */
package cn.callalin.android.saturn.learn.choice.jx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ad.viewutil.ViewUtils;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class JXItemMultiPicView extends JXItemCommonView {
    public int imageWidth;
    public int imageHeight;
    public int imageSpace;

    public JXItemMultiPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public final void initSizes() {
        int leftMax = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_left);
        int rightMax = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_right);
        imageSpace = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_recommend_item_img_space);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int imageCount = 3;
        // Example: a 1080 screen with paddings of 30 and 30 and a gap of 12 gives (1080 - 60 - 24)
        // / 3 = 332 wide and 332 * 2 / 3 = 221 high, since integer division drops fractions.
        imageWidth = (screenWidth - leftMax - rightMax - imageSpace * (imageCount - 1)) / imageCount;
        imageHeight = imageWidth * 2 / 3;
    }

    public int getMaxImageCount() {
        // This matches the imageCount in initSizes, so the computed widths only fill the row
        // exactly when this many images are added.
        return 3;
    }

    public static JXItemMultiPicView inflate(ViewGroup parent) {
        return (JXItemMultiPicView) ViewUtils.inflate(parent, R.layout.saturn__choice_jx_item_multi_pic);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imgContainer = (LinearLayout) findViewById(R.id.layout_img_container);
    }

    public CallalinImageView createImageView(boolean isLast) {
        CallalinImageView iv = new CallalinImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        // Only images that are not last get the right margin, so three images and two gaps add up
        // to the usable width.
        if (!isLast) {
            params.rightMargin = imageSpace;
        }
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(params);
        iv.setImageResource(R.color.saturn__focused_bg);
        return iv;
    }

    public LinearLayout getImgContainer() {
        return imgContainer;
    }
}
