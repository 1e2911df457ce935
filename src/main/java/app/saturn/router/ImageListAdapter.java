package app.saturn.router;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.debug.tools.ImageLoader;
import app.saturn.adapter.ItemAdapter;

import cn.callalin.android.saturn.core.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;
import cn.callalin.android.saturn.sdk.model.ImageData;

/**
 * The images of a topic or an append, one full-width image each; a tap opens the photo viewer on
 * that image.
 */
public class ImageListAdapter extends ItemAdapter<ImageData> {

    public ImageListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageData data = getItem(position);
        ImageListJsonData image = data.getList() != null ? data.getList() : data.getDetail();
        ImageLoader.displayImageNoPlaceholder(imageView, image == null ? null : image.getUrl());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPhotoActivity.launchWithImages(position, getItems());
            }
        });
        return imageView;
    }
}
