package app.saturn.router;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.debug.tools.ImageLoader;
import app.saturn.adapter.ItemAdapter;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.sdk.model.ImageData;

/**
 * The pictures of a topic or an append, one under the other at full width and in their own
 * proportions; a click opens the photo viewer on the clicked picture.
 */
public class ImageListAdapter extends ItemAdapter<ImageData> {

    public ImageListAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void bindView(View view, ImageData data, final int position) {
        String url = data.getDetail() != null ? data.getDetail().getUrl()
                : data.getList() != null ? data.getList().getUrl() : null;
        ImageLoader.displayImageWithPlaceholder((ImageView) view, url, R.drawable.saturn__tag_detail_round_bg);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPhotoActivity.launchWithImages(position, getDataList());
            }
        });
    }
}
