/*
 * Binds channel tiles in a draggable grid and handles deletion and drag callbacks. getView draws
 * either an "add" tile or a channel tile. A channel tile's icon, name, delete badge and new-item
 * marker depend on the entity, the grid's edit mode and lastSelectedCategoryId. Tapping a delete
 * badge removes the entity from the adapter, removes the manual category from FavoriteHost and
 * sends a local broadcast. Each drag swap sets dragging, and the start of a drag rebinds every
 * tile.
 */
package app.channel.manage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.StringUtils;
import app.toutiao.FavoriteHost;
import app.common.ViewFinder;
import app.news.channel.WeatherCityUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.qichetoutiao.lib.QCConst;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.CategoryEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.widget.dynamicgrid.BaseDynamicGridAdapter;
import cn.callalin.android.qichetoutiao.lib.widget.dynamicgrid.DynamicGridView;

import java.util.List;

public class CategoryGridAdapter extends BaseDynamicGridAdapter<CategoryEntity> implements
        DynamicGridView.OnDragListener {

    /**
     * Queried on every getView call for edit mode, which decides whether delete badges or new-item
     * markers show.
     */
    public DynamicGridView gridView;
    public boolean dragging;
    /**
     * A tile whose category id equals this value is drawn pressed; the initial 0 matches any
     * category whose id is 0.
     */
    public long lastSelectedCategoryId;
    public Context context;

    public CategoryGridAdapter(Context context, DynamicGridView gridView, List<CategoryEntity> categories) {
        super(context, categories, 4);
        this.context = context;
        this.gridView = gridView;
    }

    /**
     * Matches positions, not category ids, so whatever channel sits in a listed slot counts as
     * fixed. A null QCConst.FIXED_CATEGORY_POSITIONS makes every position non-fixed.
     */
    public final boolean isFixedChannel(int position) {
        int i = 0;
        if (QCConst.FIXED_CATEGORY_POSITIONS != null) {
            while (i < QCConst.FIXED_CATEGORY_POSITIONS.length) {
                if (QCConst.FIXED_CATEGORY_POSITIONS[i] == position) {
                    return true;
                }
                i++;
            }
        }
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryEntity categoryEntity = getItem(position);

        View view = convertView == null ? LayoutInflater.from(context)
                .inflate(R.layout.toutiao__grid_item_channel, parent, false)
                : convertView;

        ImageView imageViewAdd = ViewFinder.findView(view, R.id.img_add);
        CallalinImageView imageViewChannelIcon = ViewFinder.findView(view, R.id.img_channel_icon);
        TextView textViewIcon = ViewFinder.findView(view, R.id.tv_first_word);
        ImageView imageViewDel = ViewFinder.findView(view, R.id.grid_item_channel_del);
        TextView textViewCategoryName = ViewFinder.findView(view, R.id.grid_item_channel_name);
        View viewLatest = ViewFinder.findView(view, R.id.grid_item_channel_latest);

        // A tag of Boolean true marks the add tile; any other tag, including null or a non-Boolean
        // value, falls through to a normal channel tile.
        Object isAdd = categoryEntity.tag;
        if (isAdd instanceof Boolean && (Boolean) isAdd) {
            // Both branches set the visibility of the child views they use, because convertView
            // may be a recycled tile of the other kind.
            imageViewAdd.setVisibility(View.VISIBLE);
            imageViewChannelIcon.setVisibility(View.GONE);
            textViewIcon.setVisibility(View.GONE);
            imageViewDel.setVisibility(View.GONE);
            textViewCategoryName.setVisibility(View.GONE);
            viewLatest.setVisibility(View.GONE);
        } else {
            imageViewAdd.setVisibility(View.GONE);
            imageViewChannelIcon.setVisibility(View.VISIBLE);
            textViewCategoryName.setVisibility(View.VISIBLE);

            // Category id -1 uses the bundled recommend icon instead of a remote image; any other
            // id loads icon with the default drawable as fallback.
            if (categoryEntity.categoryId == -1) {
                imageViewChannelIcon.setImageResource(R.drawable.toutiao__channel_icon_recommend);
            } else {
                imageViewChannelIcon.loadUrl(categoryEntity.icon, R.drawable.toutiao__channel_icon_default);
            }

            String name = categoryEntity.getCategoryName();
            // Category 200 shows the weather city name instead; a null or empty city keeps the
            // category name.
            if (categoryEntity.getCategoryId() == 200L) {
                String cityName = WeatherCityUtils.getCityName();
                if (StringUtils.isNotEmpty(cityName)) {
                    name = cityName;
                }
            }
            textViewCategoryName.setText(name);
            view.setPressed(categoryEntity.getCategoryId() == lastSelectedCategoryId);

            if (gridView.isEditMode()) {
                // The badge needs both conditions, e.g. a manual channel that sits in a fixed slot
                // gets no delete badge.
                if (!isFixedChannel(position) && categoryEntity.isManual) {
                    imageViewDel.setVisibility(View.VISIBLE);
                } else {
                    imageViewDel.setVisibility(View.GONE);
                }
                viewLatest.setVisibility(View.GONE);
            } else {
                imageViewDel.setVisibility(View.GONE);
                if (categoryEntity.getIsLastedAdd()) {
                    viewLatest.setVisibility(View.VISIBLE);
                } else {
                    viewLatest.setVisibility(View.GONE);
                }
            }

            // This runs after the icon setup above, so for manual categories it overrides the icon
            // visibility and shows the first character of categoryName, which must therefore be
            // non-empty. The letter comes from the raw field, so category 200 does not take the
            // city's first letter.
            if (categoryEntity.isManual) {
                textViewIcon.setVisibility(View.VISIBLE);
                imageViewChannelIcon.setVisibility(View.GONE);
                textViewIcon.setText(categoryEntity.categoryName.substring(0, 1));
            } else {
                textViewIcon.setVisibility(View.GONE);
                imageViewChannelIcon.setVisibility(View.VISIBLE);
            }
        }
        // The listener is set on every tile, including the add tile whose badge is hidden. It
        // calls getItem(position) at click time with the position captured at the last bind.
        imageViewDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 删除对应的item
                CategoryEntity category = getItem(position);
                remove(category);
                FavoriteHost.getInstance().deleteManualCategory(category.categoryName);
                Intent changeIntent = new Intent();
                // Other components learn of the deletion only through this local broadcast action.
                changeIntent.setAction("cn.callalin.android.qichetoutiao.change.category.data");
                LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(changeIntent);
            }
        });

        return view;
    }

    @Override
    public void onDragPositionsChanged(int oldPosition, int newPosition) {
        // Set to true on every position swap during a drag. It stays true across later drags, so
        // saveCategoryOrder writes an earlier reorder even when the last drag swapped nothing.
        dragging = true;
        // The event is recorded on each swap, so one drag that passes several tiles records
        // several events.
        EventUtil.onEvent("头条-总数据-频道管理-频道顺序调整-总次数");
    }

    @Override
    public void onDragStarted(int position) {
        // Rebinding every visible tile reapplies the edit-mode rules in getView.
        notifyDataSetChanged();
    }

}
