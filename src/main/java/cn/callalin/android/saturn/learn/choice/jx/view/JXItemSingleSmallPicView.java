/*
 * Common list row with one small image and a corner mark text, where the image takes the size of
 * one cell of the three-image strip. The sizes are computed from init during the inherited
 * constructor. onFinishInflate then binds the image and applies them.
 */
package cn.callalin.android.saturn.learn.choice.jx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class JXItemSingleSmallPicView extends JXItemCommonView {
    public CallalinImageView smallImage;
    public TextView cornerMark;

    public int imageWidth;
    /**
     * These fields have no initializers, so the values written from init during the super
     * constructor are not reset when this class's own field setup runs.
     */
    public int imageHeight;

    public JXItemSingleSmallPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Called from the super constructor, so the sizes are ready before inflation finishes
    @Override
    public void init() {
        super.init();
        initSizes();
    }

    public final void initSizes() {
        int leftMax = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_left);
        int rightMax = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_right);
        int imageSpace = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_recommend_item_img_space);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int imageCount = 3;
        // Example: a 1080 screen with paddings of 30 and 30 and a gap of 12 gives (1080 - 60 - 24)
        // / 3 = 332 wide and 221 high, the same cell as in the multi-image row.
        imageWidth = (screenWidth - leftMax - rightMax - imageSpace * (imageCount - 1)) / imageCount;
        imageHeight = imageWidth * 2 / 3;
    }


    public static JXItemSingleSmallPicView inflate(ViewGroup parent) {
        return (JXItemSingleSmallPicView) ViewUtils.inflate(parent, R.layout.saturn__choice_jx_item_single_pic_small);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        smallImage = (CallalinImageView) findViewById(R.id.iv_content);
        cornerMark = (TextView) findViewById(R.id.tv_corner_mark);
        updateImageSize();
    }

    public final void updateImageSize() {
        // If the layout has no such image child, smallImage stays null and the sizing is skipped.
        if (smallImage != null) {
            ViewGroup.LayoutParams params = smallImage.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            smallImage.setLayoutParams(params);
        }
    }

    public CallalinImageView getSmallImage() {
        return smallImage;
    }

    public TextView getCornerMark() {
        return cornerMark;
    }
}
