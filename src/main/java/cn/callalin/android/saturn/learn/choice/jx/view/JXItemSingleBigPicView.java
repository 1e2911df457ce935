/*
 * Common list row with one large image whose size is fixed in code: the full usable width and a
 * 16:9 height. The constructor computes the size before onFinishInflate runs, and onFinishInflate
 * binds the image and applies that size.
 */
package cn.callalin.android.saturn.learn.choice.jx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.ad.viewutil.ViewUtils;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class JXItemSingleBigPicView extends JXItemCommonView {
    public CallalinImageView bigImage;

    public int imageWidth;
    public int imageHeight;

    public JXItemSingleBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public final void initSizes() {
        int leftMax = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_left);
        int rightMax = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_right);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        imageWidth = screenWidth - leftMax - rightMax;
        // Example: a 1080 screen minus paddings of 30 and 30 gives 1020 wide, and 1020 * 9 / 16 =
        // 573.75, which truncates to 573 high.
        imageHeight = (int) (1.0 * imageWidth * 9 / 16);
    }

    public static JXItemSingleBigPicView inflate(ViewGroup parent) {
        return (JXItemSingleBigPicView) ViewUtils.inflate(parent, R.layout.saturn__choice_jx_item_single_pic_big);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bigImage = (CallalinImageView) findViewById(R.id.iv_content);
        updateImageSize();
    }

    public final void updateImageSize() {
        if (bigImage != null) {
            // The layout params are edited in place and then set back, which requests a new layout
            // with the computed size.
            ViewGroup.LayoutParams params = bigImage.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            bigImage.setLayoutParams(params);
        }
    }

    public CallalinImageView getBigImage() {
        return bigImage;
    }
}
