/*
 * Inserts a blank spacer row into a MultiType list: each holder wraps a bare FrameLayout, and
 * binding sizes it and sets its background from a SpaceHolderModel. Without setters a spacer is
 * full-width, wraps its empty content and uses the transparent color.
 */
package cn.selnotia.app.android.common.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.selnotia.app.android.R;

import me.drakeet.multitype.ItemViewBinder;

public class SpaceHolderViewBinder extends ItemViewBinder<SpaceHolderViewBinder.SpaceHolderModel,
        SpaceHolderViewBinder.SpaceHolderViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull SpaceHolderViewHolder viewHolder, @NonNull SpaceHolderModel spaceHolderModel) {
        if (spaceHolderModel == null) {
            return;
        }

        if (viewHolder.itemView instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) viewHolder.itemView;
            // If the view has no layout params yet, new ones are made from the model; otherwise
            // the existing ones are resized in place, and setLayoutParams is still called so the
            // change triggers a new layout.
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(spaceHolderModel.width, spaceHolderModel.height);
            } else {
                layoutParams.width = spaceHolderModel.width;
                layoutParams.height = spaceHolderModel.height;
            }
            frameLayout.setLayoutParams(layoutParams);
            // backgroundResource must be a resource ID such as a color resource; it is set on
            // every bind so a recycled spacer does not keep an earlier background.
            frameLayout.setBackgroundResource(spaceHolderModel.backgroundResource);
        }
    }

    @NonNull
    @Override
    public SpaceHolderViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        FrameLayout root = new FrameLayout(viewGroup.getContext());
        return new SpaceHolderViewHolder(root);
    }

    public static class SpaceHolderViewHolder extends RecyclerView.ViewHolder {
        public SpaceHolderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class SpaceHolderModel implements BaseModel {
        /**
         * Width and height take pixel sizes or the MATCH_PARENT/WRAP_CONTENT constants, since they
         * are copied straight into layout params; e.g. setHeight(24) gives a 24-pixel-tall spacer.
         */
        public int width = LinearLayout.LayoutParams.MATCH_PARENT;
        public int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        public int backgroundResource = R.color.transparent;

        public SpaceHolderModel setBackgroundResource(@ColorRes int backgroundResource) {
            this.backgroundResource = backgroundResource;
            return this;
        }

        public SpaceHolderModel setHeight(int height) {
            this.height = height;
            return this;
        }

        public SpaceHolderModel setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
