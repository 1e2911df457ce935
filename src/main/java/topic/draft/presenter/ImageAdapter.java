package topic.draft.presenter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.util.StringUtils;
import app.debug.tools.ImageLoader;

import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a draft, each with a remove mark, and an add cell after them until the most
 * allowed are there.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter calls the first three; a listener may take the same hooks under the names the
     * topic's extra presenter gives them (onAddClicked, onImageRemoved, onImageClicked).
     */
    public interface ImageAdapterListener {
        default void onAddImage() {
            onAddClicked();
        }

        default void onRemoveImage(int position) {
            onImageRemoved(position);
        }

        default void onImageClick(int position) {
            onImageClicked(position);
        }

        default void onAddClicked() {
        }

        default void onImageRemoved(int position) {
        }

        default void onImageClicked(int position) {
        }
    }

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    private final int maxCount;
    private final List<DraftImageEntity> imageList = new ArrayList<>();
    private ImageAdapterListener listener;

    public ImageAdapter(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<DraftImageEntity> getImageList() {
        return imageList;
    }

    public List<DraftImageEntity> getItems() {
        return imageList;
    }

    public void setListener(ImageAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return imageList.size() < maxCount ? imageList.size() + 1 : imageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < imageList.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        if (viewType == TYPE_ADD) {
            TextView add = new TextView(parent.getContext());
            add.setText("+");
            add.setGravity(Gravity.CENTER);
            cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView remove = new TextView(parent.getContext());
            remove.setText("×");
            cell.addView(remove, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        }
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FrameLayout cell = (FrameLayout) holder.itemView;
        if (getItemViewType(position) == TYPE_ADD) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddImage();
                    }
                }
            });
            return;
        }
        DraftImageEntity image = imageList.get(position);
        String address = StringUtils.isNotEmpty(image.getImageUrl()) ? image.getImageUrl() : image.getImagePath();
        ImageLoader.displayImageSimple((ImageView) cell.getChildAt(0), address);
        cell.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(holder.getAdapterPosition());
                }
            }
        });
        cell.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemoveImage(holder.getAdapterPosition());
                }
            }
        });
    }
}
