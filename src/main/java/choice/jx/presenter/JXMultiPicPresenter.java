/*
 * Extends the topic row presenter for rows that show up to the view's maximum number of images.
 * After the common bind, it fills the image container slot by slot. Image views already in the
 * container are reused, and only missing ones are created, so rebinding a recycled row doesn't add
 * views.
 */
package choice.jx.presenter;

import android.view.View;
import android.widget.LinearLayout;

import app.debug.tools.ImageLoader;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemMultiPicView;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;

import java.util.List;

/**
 * 多图Presenter
 */
public class JXMultiPicPresenter extends JXItemTopicPresenter<JXItemMultiPicView, JXItemTopicViewModel> {

    public JXMultiPicPresenter(JXItemMultiPicView view) {
        super(view);
    }

    @Override
    public void bind(JXItemTopicViewModel model) {
        super.bind(model);
        // model.topicData is read directly here, so a model with a null topic fails at this point.
        bindImages(model.topicData.getImageList());
    }

    public final void bindImages(List<ImageListJsonData> imageList) {
        // A null or empty image list returns early, before any slot is touched.
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        LinearLayout container = view.getImgContainer();
        int containerChildCount = container.getChildCount();

        int maxImgCount = view.getMaxImageCount();
        int bean = imageList.size();
        for (int i = 0; i < maxImgCount; i++) {
            CallalinImageView imageView;
            if (i < containerChildCount) {
                // Assumes every existing child is a CallalinImageView.
                imageView = (CallalinImageView) container.getChildAt(i);
            } else {
                // Only the slot at the last index is created with the flag set to true.
                imageView = view.createImageView(i == view.getMaxImageCount() - 1);
                container.addView(imageView);
            }
            // Slots past the list size are hidden, and their bitmaps cleared. For example, with a
            // maximum of 3 and 2 images, slots 0 and 1 are shown and slot 2 is hidden. Extra
            // images beyond the maximum are never shown.
            if (bean <= i) {
                imageView.setVisibility(View.GONE);
                imageView.setImageBitmap(null);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageListJsonData imageJsonData = imageList.get(i);
                // A null entry in the list loads an empty URL, so its slot shows the placeholder
                // colour.
                String url = imageJsonData != null ? imageJsonData.getUrl() : "";
                ImageLoader.displayImageWithSize(imageView, url, R.color.saturn__focused_bg);
            }
        }
    }
}
