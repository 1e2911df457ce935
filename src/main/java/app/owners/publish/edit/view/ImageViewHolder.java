package app.owners.publish.edit.view;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An image of the editor with its description under it.
 */
public class ImageViewHolder extends EditItemViewHolder {
    public final ImageView imageView;
    public final TextView descriptionView;

    public ImageViewHolder(ViewGroup parent) {
        super(parent);
        LinearLayout content = new LinearLayout(parent.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(parent.getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        descriptionView = new TextView(parent.getContext());
        descriptionView.setTextColor(Color.parseColor("#666666"));
        content.addView(descriptionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemContainer.addView(content);
    }
}
