/*
 * Binds one square grid cell. The "ADD" placeholder shows an add icon and opens the image picker.
 * Other items load from a network URL or a local file and show a delete button that passes the
 * item to the listener set by PhotoItemAdapter. The picker is started on the current activity with
 * request code 222, the code FeedbackPostPresenter.onPhotosPicked checks for.
 */
package app.feedback.post.presenter;

import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;

import androidx.core.app.ActivityCompat;

import app.core.utils.DensityUtils;
import app.core.util.ScreenUtils;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.feedback.lib.R;
import cn.callalin.android.feedback.lib.feedbackpost.model.PhotoItemModel;
import cn.callalin.android.feedback.lib.feedbackpost.view.PhotoItemView;

import java.io.File;

public class PhotoItemPresenter extends BasePresenter2<PhotoItemView, PhotoItemModel> {

    public int itemSize;

    public OnPhotoDeleteListener deleteListener;

    public PhotoItemPresenter(PhotoItemView view) {
        super(view);
        // Screen width minus 38dp, split into five equal cells using integer division. With a
        // 1080px screen and 38dp converting to 114px, each side is (1080 - 114) / 5 = 193px.
        itemSize = (ScreenUtils.getScreenWidth(CallalinConfig.getCurrentActivity().getWindowManager()) - DensityUtils.dpToPx(38.0F)) / 5;
    }

    @Override
    public void bind(final PhotoItemModel model) {
        if (model == null) {
            return;
        }
        // Setting both sides to itemSize keeps cells square and fits five per grid row.
        view.getLayoutParams().width = itemSize;
        view.getLayoutParams().height = itemSize;
        if (isAddPlaceholder(model.getUrl())) {
            view.getPhoto().loadResource(R.drawable.feedback__ic_add_image, 0);
        } else if (URLUtil.isNetworkUrl(model.getUrl())){
            view.getPhoto().loadUrl(model.getUrl(),0);
        }else {
            // Anything that is neither the placeholder nor a network URL is loaded as a local file
            // path.
            view.getPhoto().loadFile(new File(model.getUrl()),0);
        }
        if (!isAddPlaceholder(model.getUrl())) {
            view.getDelete().setVisibility(View.VISIBLE);
        } else {
            view.getDelete().setVisibility(View.GONE);
        }

        // The whole cell takes clicks, but only the placeholder reacts. It passes its remaining
        // count to the picker as "image_select_count".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isAddPlaceholder(model.getUrl())) {
                    Intent intent = new Intent(CallalinConfig.getCurrentActivity(), SelectImageActivity.class);
                    intent.putExtra("image_select_count", model.getCanSelectCount());
                    // 222 has to match the request code checked in
                    // FeedbackPostPresenter.onPhotosPicked.
                    ActivityCompat.startActivityForResult(CallalinConfig.getCurrentActivity(), intent, 222, null);
                }
            }
        });
        view.getDelete().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, delete clicks do nothing.
                if (deleteListener != null) {
                    deleteListener.onDelete(model);
                }
            }
        });
    }

    public void setDeleteListener(OnPhotoDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * "ADD" is the sentinel URL PhotoGridPresenter gives the placeholder item.
     */
    public final boolean isAddPlaceholder(String url) {
        return "ADD".equals(url);
    }

    public interface OnPhotoDeleteListener {
        void onDelete(PhotoItemModel model);
    }
}
