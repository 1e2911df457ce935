package cn.callalin.android.saturn.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures attached to a reply: a row of thumbnails, each with a remove mark, and a "+" tile
 * that opens the image picker while fewer than the maximum are attached. A picture is a local file
 * until it is uploaded, then also its address and size.
 */
public class ImageAttachmentView extends LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public static final int REQUEST_CODE_SELECT_IMAGE = 1989;
    public static final int MAX_PHOTO_COUNT = 9;

    /**
     * One attached picture: its local file, and once uploaded its address and size.
     */
    public static class ImageUploadData implements java.io.Serializable {
        public File file;
        public String url;
        public int width;
        public int height;

        public ImageUploadData(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public final List<ImageUploadData> imageUploadDataList = new ArrayList<>();
    public final LinearLayout row;
    public final int tileSize;

    public ImageAttachmentView(Context context) {
        this(context, null);
    }

    public ImageAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tileSize = (int) (72 * getResources().getDisplayMetrics().density);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        scroll.addView(row);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public List<ImageUploadData> getImageUploadDataList() {
        return imageUploadDataList;
    }

    /**
     * Shows the pictures of the draft (its local files, or its uploaded addresses); returns how
     * many there are.
     */
    public int updatePhotos(DraftData draftData, boolean notify) {
        imageUploadDataList.clear();
        if (draftData != null && draftData.getImageList() != null) {
            for (DraftImageEntity image : draftData.getImageList()) {
                ImageUploadData data = new ImageUploadData(image.getImagePath() == null ? null : new File(image.getImagePath()));
                data.url = image.getImageUrl();
                data.width = image.getWidth();
                data.height = image.getHeight();
                imageUploadDataList.add(data);
            }
        }
        if (notify) {
            refresh();
        }
        return imageUploadDataList.size();
    }

    /**
     * Opens the image picker from the current page, with the local pictures already chosen.
     */
    public void showSelectPhoto() {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectImageActivity.class);
        intent.putExtra("image_select_count", MAX_PHOTO_COUNT);
        ArrayList<String> selected = new ArrayList<>();
        for (ImageUploadData data : imageUploadDataList) {
            if (data.file != null) {
                selected.add(data.file.getAbsolutePath());
            }
        }
        intent.putStringArrayListExtra("image_selected", selected);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
    }

    /**
     * Takes the picker's choice: the local pictures become the chosen files; uploaded ones stay.
     */
    public void parseImageResult(Intent data, int requestCode, int resultCode) {
        if (requestCode != REQUEST_CODE_SELECT_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<String> paths = data.getStringArrayListExtra("image_selected");
        List<ImageUploadData> uploaded = new ArrayList<>();
        for (ImageUploadData item : imageUploadDataList) {
            if (item.file == null && item.url != null) {
                uploaded.add(item);
            }
        }
        imageUploadDataList.clear();
        imageUploadDataList.addAll(uploaded);
        if (paths != null) {
            for (String path : paths) {
                if (imageUploadDataList.size() < MAX_PHOTO_COUNT) {
                    imageUploadDataList.add(new ImageUploadData(new File(path)));
                }
            }
        }
        refresh();
    }

    public void refresh() {
        row.removeAllViews();
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        for (final ImageUploadData data : imageUploadDataList) {
            FrameLayout tile = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(image, new FrameLayout.LayoutParams(tileSize, tileSize));
            Object source = data.file != null ? data.file : data.url;
            Glide.with(image).load(source).into(image);
            TextView remove = new TextView(getContext());
            remove.setText("×");
            remove.setTextColor(0xFFFFFFFF);
            remove.setBackgroundColor(0x99000000);
            remove.setGravity(Gravity.CENTER);
            remove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUploadDataList.remove(data);
                    refresh();
                }
            });
            tile.addView(remove, new FrameLayout.LayoutParams(tileSize / 3, tileSize / 3, Gravity.TOP | Gravity.END));
            LayoutParams params = new LayoutParams(tileSize, tileSize);
            params.rightMargin = margin;
            row.addView(tile, params);
        }
        if (imageUploadDataList.size() < MAX_PHOTO_COUNT) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(28);
            add.setTextColor(0xFF999999);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xFFF2F2F2);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectPhoto();
                }
            });
            row.addView(add, new LayoutParams(tileSize, tileSize));
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
