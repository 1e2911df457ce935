/*
 * A feed item holding one wide 16:9 image whose size comes from the screen width less the frame's
 * left and right padding. The constructor computes the size before inflation finishes, and
 * `onFinishInflate` then finds the image and applies that size. Because of this order, the numbers
 * are ready by the time the image exists.
 */
package cn.callalin.android.saturn.owners.home.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.ad.viewutil.ViewUtils;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

/**
 * 大图
 */
public class JXItemSingleBigPicView extends JXItemCommonView {
    public int picWidth;
    public int picHeight;
    public CallalinImageView bigImage;

    public JXItemSingleBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        computeSizes();
    }

    public static JXItemSingleBigPicView inflate(ViewGroup parent) {
        return (JXItemSingleBigPicView) ViewUtils.inflate(parent, R.layout.saturn__home_jx_item_single_pic_big);
    }

    public final void computeSizes() {
        int paddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_left);
        int paddingRight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_right);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // With a 1080 px wide screen and 30 px padding on each side, the width is 1020 and the
        // height is 1020 * 9 / 16 = 573.75, cut to 573.
        picWidth = width - paddingLeft - paddingRight;
        // 16:9 aspect ratio
        picHeight = (int) ((1.0 * picWidth * 9) / 16);
    }

    public final void applyImageSize() {
        // The null check skips views that have no image yet; the code assumes the image already
        // has layout params.
        if (bigImage != null) {
            ViewGroup.LayoutParams lp = bigImage.getLayoutParams();
            lp.width = picWidth;
            lp.height = picHeight;
            bigImage.setLayoutParams(lp);
        }
    }

    public CallalinImageView getBigImage() {
        return bigImage;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bigImage = (CallalinImageView) findViewById(R.id.iv_content);
        applyImageSize();
    }
}
