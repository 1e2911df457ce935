/*
 * Shows a topic's images stacked vertically. setImages rebuilds the children from an image adapter
 * and wires each one to open the photo viewer at its own index. It then runs an optional callback.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.core.util.CollectionUtils;
import app.saturn.adapter.ItemAdapter;
import app.saturn.router.ImageListAdapter;
import app.debug.tools.DimenUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.sdk.model.ImageData;

import java.util.List;

/**
 * 图片
 */
public class TopicDetailMediaImageView extends LinearLayout implements ItemView {

    public TopicDetailMediaImageView(Context context) {
        super(context);
    }

    public TopicDetailMediaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailMediaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * callback runs after an image is clicked and the photo viewer is opened
     */
    public void setImages(List<ImageData> images, final Runnable callback) {
        // Captured by every click listener, so each image opens the viewer on the whole list,
        // positioned at that image.
        final List<ImageData> images_ = images;
        // A null or empty list only hides the view. Earlier children are kept and reappear if the
        // view is made visible again without a new list.
        if (CollectionUtils.isEmpty(images)) {
            setVisibility(GONE);
        } else {
            // Clears the previous images so repeated calls replace rather than stack them.
            removeAllViews();
            setVisibility(VISIBLE);
            ItemAdapter<ImageData> adapter = new ImageListAdapter(getContext());
            // getCount follows the data list filled here, giving one child per image, in list
            // order.
            adapter.getDataList().addAll(images);
            for (int i = 0; i < adapter.getCount(); i++) {
                final int position = i;
                // Each child comes from the adapter with no view offered for reuse.
                View view = adapter.getView(i, null, this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Spacing goes only between images. For three images, the first gets no top margin
                // and the second and third each get 5dp, giving two 5dp gaps.
                if (i != 0) {
                    lp.setMargins(0, DimenUtils.dpToPx(5), 0, 0);
                }
                addView(view, lp);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no current activity known, the click is dropped: neither the viewer
                        // nor the callback runs.
                        if (CallalinConfig.getCurrentActivity() == null) {
                            return;
                        }
                        ShowPhotoActivity.launchWithImages(position, images_);
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
