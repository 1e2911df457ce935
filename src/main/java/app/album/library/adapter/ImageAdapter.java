package app.album.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import cn.callalin.android.album.library.model.ImageData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The image grid of the album picker: an optional camera cell first, then the images, each with a
 * check box for selecting it, up to the limit.
 */
public class ImageAdapter extends BaseAdapter {

    /**
     * Told when a selection is refused at the limit, and of the selection's size after a change.
     */
    public interface OnSelectChangeListener {
        void showTipPopup();

        void updateCountText(int size);
    }

    private final Context context;
    private final RequestManager requestManager;
    private final List<ImageData> items = new ArrayList<>();
    private ArrayList<ImageData> selectedImages = new ArrayList<>();
    private OnSelectChangeListener listener;
    private int maxSelectCount = 1;
    private boolean pauseLoading;

    public ImageAdapter(Context context) {
        this.context = context;
        this.requestManager = Glide.with(context);
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setSelectedImages(ArrayList<ImageData> selectedImages) {
        this.selectedImages = selectedImages == null ? new ArrayList<ImageData>() : selectedImages;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * While paused (the grid is flung), cells show no new images.
     */
    public void setPauseLoading(boolean pauseLoading) {
        this.pauseLoading = pauseLoading;
        if (pauseLoading) {
            requestManager.pauseRequests();
        } else {
            requestManager.resumeRequests();
        }
    }

    /**
     * The images shown, without the camera cell.
     */
    public ArrayList<ImageData> getAllImages() {
        ArrayList<ImageData> images = new ArrayList<>();
        for (ImageData item : items) {
            if (!item.isCameraItem()) {
                images.add(item);
            }
        }
        return images;
    }

    /**
     * Shows the given images. With fromCamera set, the list was reloaded after a photo was taken:
     * the newest image is that photo and it is selected too, when the limit allows.
     */
    public void updateImages(List<ImageData> images, boolean showCamera, boolean fromCamera) {
        items.clear();
        if (showCamera) {
            items.add(ImageData.createCameraItem());
        }
        if (images != null) {
            items.addAll(images);
            if (fromCamera && !images.isEmpty() && selectedImages.size() < maxSelectCount
                    && indexOfSelected(images.get(0)) < 0) {
                selectedImages.add(images.get(0));
            }
        }
        notifyDataSetChanged();
    }

    public void release() {
        listener = null;
        requestManager.pauseRequests();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ImageData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellHolder holder;
        if (convertView == null) {
            holder = new CellHolder(context);
            convertView = holder.root;
        } else {
            holder = (CellHolder) convertView.getTag();
        }
        int columns = parent instanceof GridView ? Math.max(1, ((GridView) parent).getNumColumns()) : 1;
        int size = parent.getWidth() > 0 ? parent.getWidth() / columns : AbsListView.LayoutParams.WRAP_CONTENT;
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));

        final ImageData item = getItem(position);
        if (item.isCameraItem()) {
            requestManager.clear(holder.image);
            holder.image.setImageDrawable(null);
            holder.cameraText.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.GONE);
            return convertView;
        }
        holder.cameraText.setVisibility(View.GONE);
        holder.check.setVisibility(View.VISIBLE);
        if (!pauseLoading) {
            requestManager.load(new File(item.getPath())).centerCrop().into(holder.image);
        } else {
            requestManager.clear(holder.image);
            holder.image.setImageDrawable(null);
        }
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(indexOfSelected(item) >= 0);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item, (CheckBox) v);
            }
        });
        return convertView;
    }

    private void toggle(ImageData item, CheckBox box) {
        int index = indexOfSelected(item);
        if (index >= 0) {
            selectedImages.remove(index);
        } else if (selectedImages.size() >= maxSelectCount) {
            box.setChecked(false);
            if (listener != null) {
                listener.showTipPopup();
            }
            return;
        } else {
            selectedImages.add(item);
        }
        box.setChecked(index < 0);
        if (listener != null) {
            listener.updateCountText(selectedImages.size());
        }
    }

    private int indexOfSelected(ImageData item) {
        for (int i = 0; i < selectedImages.size(); i++) {
            if (item.getPath() != null && item.getPath().equals(selectedImages.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    private static final class CellHolder {
        final FrameLayout root;
        final ImageView image;
        final TextView cameraText;
        final CheckBox check;

        CellHolder(Context context) {
            root = new FrameLayout(context);
            root.setBackgroundColor(Color.DKGRAY);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new FrameLayout.LayoutParams(-1, -1));
            cameraText = new TextView(context);
            cameraText.setText("\u62cd\u7167");
            cameraText.setTextColor(Color.WHITE);
            cameraText.setGravity(Gravity.CENTER);
            root.addView(cameraText, new FrameLayout.LayoutParams(-1, -1));
            check = new CheckBox(context);
            root.addView(check, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            root.setTag(this);
        }
    }
}
