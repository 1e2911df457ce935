/*
 * A feed item with one small image sized as one of three equal columns, plus a corner-mark text.
 * `init` computes the size and `onFinishInflate` finds the views and applies it. `applyImageSize`
 * uses `picWidth` and `picHeight` as they stand at that moment, so if `init` has not yet run both
 * are still 0.
 */
package cn.callalin.android.saturn.owners.home.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

/**
 * 小图
 */
public class JXItemSingleSmallPicView extends JXItemCommonView {
    public int picWidth;
    public int picHeight;
    public CallalinImageView smallImage;
    public TextView cornerMark;

    public JXItemSingleSmallPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static JXItemSingleSmallPicView inflate(ViewGroup parent) {
        return (JXItemSingleSmallPicView) ViewUtils.inflate(parent, R.layout.saturn__home_jx_item_single_pic_small);
    }

    public final void computeSizes() {
        int paddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_left);
        int paddingRight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_right);
        int imageSpaceSize = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__jx_recommend_item_img_space);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // three images per row, 3:2 aspect ratio
        picWidth = (width - paddingLeft - paddingRight - imageSpaceSize * 2) / 3;
        // With a 1080 px screen, 30 px padding on each side and 15 px gaps, the width is (1080 -
        // 60 - 30) / 3 = 330 and the height is 660 / 3 = 220.
        picHeight = (picWidth * 2) / 3;
    }

    public final void applyImageSize() {
        if (smallImage != null) {
            ViewGroup.LayoutParams lp = smallImage.getLayoutParams();
            lp.width = picWidth;
            lp.height = picHeight;
            smallImage.setLayoutParams(lp);
        }
    }

    public TextView getCornerMark() {
        return cornerMark;
    }

    public CallalinImageView getSmallImage() {
        return smallImage;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        smallImage = (CallalinImageView) findViewById(R.id.iv_content);
        cornerMark = (TextView) findViewById(R.id.tv_corner_mark);
        applyImageSize();
    }

    @Override
    public void init() {
        // The parent's setup runs before the size is computed.
        super.init();
        computeSizes();
    }
}
