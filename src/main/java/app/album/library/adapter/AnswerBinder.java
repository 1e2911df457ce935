package app.album.library.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.album.library.model.AlbumBucket;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album list of the album picker: each album's cover, name and image count.
 */
public class AnswerBinder extends BaseAdapter {

    private final Context context;
    private final RequestManager requestManager;
    private final List<AlbumBucket> albums = new ArrayList<>();

    public AnswerBinder(Context context) {
        this.context = context;
        this.requestManager = Glide.with(context);
    }

    public void setAlbums(List<AlbumBucket> list) {
        albums.clear();
        if (list != null) {
            albums.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void release() {
        albums.clear();
        requestManager.pauseRequests();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public AlbumBucket getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return albums.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        ImageView cover;
        TextView name;
        if (convertView == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, context.getResources().getDisplayMetrics());
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(size / 8, size / 8, size / 8, size / 8);
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setPadding(size / 4, 0, 0, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
        } else {
            row = (LinearLayout) convertView;
            cover = (ImageView) row.getChildAt(0);
            name = (TextView) row.getChildAt(1);
        }
        AlbumBucket album = getItem(position);
        name.setText(album.getBucketName() + " (" + album.getImageCount() + ")");
        String coverPath = album.getCoverPath();
        if (coverPath != null && new File(coverPath).exists()) {
            requestManager.load(new File(coverPath)).centerCrop().into(cover);
        } else {
            requestManager.clear(cover);
            cover.setImageDrawable(null);
        }
        return row;
    }
}
