/*
 * Binds a post made of text plus several images. The shared topic binding runs first, then a fixed
 * number of image slots are filled. Slot views already in the container are reused and missing
 * ones are created, so repeated binds keep the child count at the view's maximum.
 */
package app.owners.home.presenter;

import android.view.View;
import android.widget.LinearLayout;

import app.debug.tools.ImageLoader;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemMultiPicView;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;

import java.util.List;

/**
 * 文字 + 多图模式的帖子的presenter。
 *
 */
public class MultiPicPresenter extends JXItemTopicPresenter<JXItemMultiPicView, JXItemTopicViewModel> {
    
    public MultiPicPresenter(JXItemMultiPicView view) {
        super(view);
    }

    @Override
    public void bind(JXItemTopicViewModel model) {
        super.bind(model);
        bindImages(model.topicData.getImageList());
    }


    public final void bindImages(List<ImageListJsonData> imageList) {
        // With no images, the slots stay as the previous bind set them.
        if (imageList == null || imageList.size() == 0) {
            return;
        }

        LinearLayout imgContainer = view.getImgContainer();
        int childCount = imgContainer.getChildCount();
        int maxImageCount = view.getMaxImageCount();
        int imageListSize = imageList.size();

        for (int i = 0; i < maxImageCount; i++) {
            CallalinImageView imageView;
            if (i < childCount) {
                imageView = (CallalinImageView) imgContainer.getChildAt(i);
            } else {
                // Only the slot at the last index is created with the flag set.
                imageView = view.createImageView(i == view.getMaxImageCount() - 1);
                imgContainer.addView(imageView);
            }

            // Extra slots are hidden and their bitmap is cleared. Example: with a maximum of 3 and
            // two images, slots 0 and 1 show and slot 2 is hidden.
            if (imageListSize <= i) {
                imageView.setVisibility(View.GONE);
                imageView.setImageBitmap(null);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageListJsonData image = imageList.get(i);
                String imgUrl = "";
                // A null entry still shows its slot, loaded with an empty URL and the placeholder
                // colour.
                if (image != null) {
                    imgUrl = image.getUrl();
                }
                ImageLoader.displayImageWithSize(imageView, imgUrl, R.color.saturn__focused_bg);
            }
        }
    }
}
