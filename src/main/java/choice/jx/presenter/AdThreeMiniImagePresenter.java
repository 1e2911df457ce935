/*
 * Fills an ad view that has a title, an optional ad label and up to three images, taking its data
 * from the first item of the ad in a JXAdFlowModel. All three image slots are hidden first, and
 * only as many as there are images are shown again. Each shown image gets a width equal to the
 * screen width, less 12dp on each side, divided by the image count, and a height that keeps the
 * image's aspect ratio. Clicking the view reports a click statistic through the same
 * AdItemHandler.
 */
package choice.jx.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.core.util.StringUtils;
import app.debug.tools.ImageLoader;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.learn.choice.jx.model.JXAdFlowModel;
import cn.callalin.android.saturn.learn.choice.jx.view.AdThreeMiniImageItemView;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.bean.AdItemImages;

import java.util.List;

/**
 * 三小图Presenter
 */
public class AdThreeMiniImagePresenter extends BasePresenter2<AdThreeMiniImageItemView, JXAdFlowModel> {
    public AdThreeMiniImagePresenter(AdThreeMiniImageItemView view) {
        super(view);
    }

    @Override
    public void bind(JXAdFlowModel model) {
        // With no model or no ad items, nothing is bound and no click listener is set.
        if (model == null || CollectionUtils.isEmpty(model.getAd().getList())) {
            return;
        }
        // The handler is built for item index 0. The title, label, images and click statistic all
        // come from it.
        final AdItemHandler handler = new AdItemHandler(0, model.getAd(), model.getAd().getList().get(0), model.getAdOptions());
        List<AdItemImages> images = handler.getImageList();
        view.getTitle().setText(model.getAd().getList().get(0).getTitle());
        if (StringUtils.isNotEmpty(handler.getAdLabel())) {
            view.getTvAdLabel().setText(handler.getAdLabel());
            view.getTvAdLabel().setVisibility(View.VISIBLE);
        } else {
            view.getTvAdLabel().setVisibility(View.GONE);
        }

        // All three slots are hidden before any are shown, so a reused view with fewer images
        // doesn't keep stale ones visible.
        ImageView adIcon1 = view.getAdIcon1();
        adIcon1.setVisibility(View.GONE);
        ImageView adIcon2 = view.getAdIcon2();
        adIcon2.setVisibility(View.GONE);
        ImageView adIcon3 = view.getAdIcon3();
        adIcon3.setVisibility(View.GONE);
        if (CollectionUtils.isNotEmpty(images)) {
            if (images.size() > 0) {
                setAdImageSize(images.size(), images.get(0).getWidth(), images.get(0).getHeight(), view.getAdIcon1());
                ImageLoader.displayImageWithPlaceholder(adIcon1, images.get(0).getImage(), R.drawable.saturn__reply_image_bg_2);
                adIcon1.setVisibility(View.VISIBLE);
            }
            if (images.size() > 1) {
                setAdImageSize(images.size(), images.get(1).getWidth(), images.get(1).getHeight(), view.getAdIcon2());
                ImageLoader.displayImageWithPlaceholder(adIcon2, images.get(1).getImage(), R.drawable.saturn__reply_image_bg_2);
                // The second and third images get a 2dp left padding as a gap from the image
                // before them; the first gets none.
                adIcon2.setPadding(DensityUtils.dp2px(2.0f), 0, 0, 0);
                adIcon2.setVisibility(View.VISIBLE);
            }
            if (images.size() > 2) {
                setAdImageSize(images.size(), images.get(2).getWidth(), images.get(2).getHeight(), view.getAdIcon3());
                ImageLoader.displayImageWithPlaceholder(adIcon3, images.get(2).getImage(), R.drawable.saturn__reply_image_bg_2);
                adIcon3.setPadding(DensityUtils.dp2px(2.0f), 0, 0, 0);
                adIcon3.setVisibility(View.VISIBLE);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.fireClickStatistic();
            }
        });
    }

    /**
     * For example, with a 1080px-wide screen at density 3, 12dp is 36px. Three images then get
     * (1080 - 72) / 3 = 336px width each. A 300x200 source gets a height of 200 * (336 / 300) =
     * 224px.
     */
    public final void setAdImageSize(int imageTotalCount, int width, int height, ImageView imageView) {
        // An imageTotalCount of 0 is divided as 1, so the image then spans the full inner width.
        int adWidth = (CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(12.0f) * 2) / (imageTotalCount == 0 ? 1 : imageTotalCount);
        // A source width of 0 can't give a ratio, so the height falls back to WRAP_CONTENT.
        int adHeight = width == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) (height * (adWidth * 1.0f / width));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(adWidth, adHeight);
        imageView.setLayoutParams(layoutParams);
    }
}
