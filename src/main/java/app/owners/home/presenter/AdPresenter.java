/*
 * Fills an ad row view from an AdItemHandler: the title, user name, tag, avatar, a row of images
 * rebuilt on every bind, and a click listener that reports the click statistic. The image boxes
 * are sized once per bind, by computeSingleLayout for one image or computeMultiLayout for several,
 * and both scale from the first image's width and height. applyImageLayout then turns the one
 * ImageSpec into layout params for each new image view.
 */
package app.owners.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.debug.tools.ImageLoader;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemNewAdView;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.bean.AdItemImages;

import java.util.List;

/**
 * 广告条目的presenter。
 *
 */
public class AdPresenter {

    /**
     * The row every bind writes into. Its context also supplies the screen width and the dimension
     * resources for the layout math.
     */
    public JXItemNewAdView view;

    public AdPresenter(JXItemNewAdView view) {
        this.view = view;
    }

    public void bind(final AdItemHandler adItem) {
        // A null item leaves the view as the previous bind left it.
        if (adItem == null) {
            return;
        }

        if (TextUtils.isEmpty(adItem.getTitle())) {
            view.getTitle().setVisibility(View.GONE);
        } else {
            view.getTitle().setVisibility(View.VISIBLE);
            view.getTitle().setText(adItem.getTitle());
        }

        view.getUserName().setText(adItem.getUserName());
        view.getTagName().setText(adItem.getTagName());
        ImageLoader.displayImageWithSize(view.getUserFace(), adItem.getAvatarUrl(), R.drawable.saturn__generic_avatar_default);

        // Old image views are removed first, so rebinding the same view never stacks images from
        // earlier items.
        view.getImgContainer().removeAllViews();
        List<AdItemImages> images = adItem.getImages();
        if (images != null && images.size() > 0) {
            view.getImgContainer().setVisibility(View.VISIBLE);
            // Only the first image's size drives the layout, and every image in the row gets the
            // same box.
            int imgWidth = images.get(0).getWidth();
            int imgHeight = images.get(0).getHeight();
            int imageCount = images.size();

            ImageSpec imageSpec;
            if (imageCount == 1) {
                imageSpec = computeSingleLayout(imgWidth, imgHeight);
            } else {
                imageSpec = computeMultiLayout(imageCount, imgWidth, imgHeight);
            }

            // One ImageSpec is shared by all images, and each new LayoutParams copies its ints. So
            // zeroing marginRight on the last pass changes only the last image, and the row ends
            // flush with the right padding.
            for(int i = 0; i < imageCount; i++) {
                if (imageCount > 1 && i == imageCount - 1) {
                    imageSpec.marginRight = 0;
                }
                CallalinImageView imageView = new CallalinImageView(view.getContext());
                applyImageLayout(imageView, imageSpec);
                view.getImgContainer().addView(imageView);
                ImageLoader.displayImageWithSize(imageView, images.get(i).getImage(), R.color.saturn__focused_bg);
            }
        } else {
            view.getImgContainer().setVisibility(View.GONE);
        }

        // This replaces the listener from an earlier bind, and it captures this adItem.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adItem.fireClickStatistic();
            }
        });
    }

    /**
     * FIT_XY stretches the image to the exact computed box, and the placeholder colour shows until
     * loading replaces it.
     */
    public final void applyImageLayout(ImageView imageView, ImageSpec imageSpec) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSpec.width, imageSpec.height);
        layoutParams.rightMargin = imageSpec.marginRight;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.color.saturn__focused_bg);
        imageView.setLayoutParams(layoutParams);
    }


    /**
     * Width is the screen width less the frame paddings, and height keeps the aspect ratio.
     * Example: a 1080 px screen with paddings of 30 and 30 and a 600x400 image gives a width of
     * 1020 and a height of 1020/600*400 = 680. A size of 0 or less falls back to the big-image
     * dimension resources.
     */
    public final ImageSpec computeSingleLayout(int imgWidth, int imgHeight) {
        ImageSpec imageSpec = new ImageSpec();
        Context context = view.getContext();

        int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_left);
        int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_right);

        imgWidth = imgWidth > 0 ? imgWidth : context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_item_img_big_width);
        imgHeight = imgHeight > 0 ? imgHeight : context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_item_img_big_height);

        imageSpec.width = context.getResources().getDisplayMetrics().widthPixels - paddingLeft - paddingRight;
        imageSpec.height = (int) ((imageSpec.width * 1.0 / imgWidth) * imgHeight);
        return imageSpec;
    }

    /**
     * Splits what is left after the paddings and the gaps between images evenly. Example: 1080 px,
     * paddings of 30 and 30, a gap of 10 and three images give (1080-60-20)/3 = 333 wide. A first
     * image of 300x200 then gives 333*200/300 = 222 high. With no usable width the height is two
     * thirds of the width.
     */
    public final ImageSpec computeMultiLayout(int imageCount, int imgWidth, int imgHeight) {
        ImageSpec imageSpec = new ImageSpec();
        Context context = view.getContext();

        int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_left);
        int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_right);
        imageSpec.marginRight = context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_recommend_item_img_space);
        int availableWidth = (context.getResources().getDisplayMetrics().widthPixels - paddingLeft - paddingRight - (imageSpec.marginRight * (imageCount - 1))) / imageCount;

        imageSpec.width = availableWidth;
        if (imgWidth > 0) {
            imageSpec.height = availableWidth * imgHeight / imgWidth;
        } else {
            imageSpec.height = availableWidth * 2 / 3;
        }
        return imageSpec;
    }


    /**
     * The pixel box and right gap used for each image. marginRight stays 0 unless
     * computeMultiLayout sets it.
     */
    public class ImageSpec {
        public int width;
        public int height;
        public int marginRight;
    }

}
