package app.buycar.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import cn.callalin.drunkremind.android.lib.model.entity.BuyCarListFirstAdItem;
import webview.router.UrlRouterHolder;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds the image at the top of the car list; a click opens its action URL.
 */
public class FirstAdItemBinder extends ItemViewBinder<BuyCarListFirstAdItem, FirstAdItemBinder.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final BuyCarListFirstAdItem item) {
        ImageLoader.display(holder.image, item.getImageUrl());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouterHolder.open(item.getActionUrl());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ImageView image = new ImageView(parent.getContext());
        image.setAdjustViewBounds(true);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(image);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView;
        }
    }
}
