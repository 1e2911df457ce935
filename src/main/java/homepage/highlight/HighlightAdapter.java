/*
 * Shows a used-car highlight card with an icon, a name and a description that can be collapsed.
 * When the entity has recommendation items and a description longer than 130 characters, the text
 * is cut to 110 characters and a "see all" control is shown. Tapping it restores the full text and
 * hides the control. Recommendation presence also decides whether the divider and recommendation
 * header appear.
 */
package homepage.highlight;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.image.ImageLoader;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.HighlightEntity;

import app.binder.BaseItemBinder;

/**
 * 功能描述:二手车之亮点
 */
public class HighlightAdapter extends BaseItemBinder<HighlightEntity, HighlightAdapter.HighlightViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull final HighlightViewHolder holder, @NonNull final HighlightEntity entity) {
        //图片
        ImageLoader.displayImage(holder.icon, entity.getIcon());
        //标题
        holder.name.setText(entity.getName());

        // Drives both the collapsing rule and the visibility of the divider and header;
        // getDescription must not be null when this is true.
        final boolean hasRecommend = CollectionUtils.isNotEmpty(entity.getItemList());
        //文字描述
        if (hasRecommend && entity.getDescription().length() > 130) {
            // A TextView applies its input filters inside setText, so the later setText call is
            // what performs the truncation.
            holder.description.setFilters(new InputFilter[]{new InputFilter.LengthFilter(110)});
            holder.seeAll.setVisibility(View.VISIBLE);//展开或扩展两行文字的显示隐藏
            // Bottom padding is 0 while collapsed and becomes 10dp after expanding, leaving room
            // where the "see all" control was.
            holder.description.setPadding(DensityUtils.dipToPx(12), 0, DensityUtils.dipToPx(12), 0);

            holder.seeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Filters are cleared before the text is set again; otherwise the
                    // 110-character limit would still cut the full text.
                    holder.description.setFilters(new InputFilter[]{});
                    holder.description.setText(entity.getDescription());

                    // The listener is removed so a hidden control holds no reference to this
                    // bind's entity.
                    holder.seeAll.setOnClickListener(null);
                    holder.seeAll.setVisibility(View.GONE);
                    holder.description.setPadding(DensityUtils.dipToPx(12), 0, DensityUtils.dipToPx(12), DensityUtils.dipToPx(10));

                }
            });
        } else {
            // Recycled holders may carry the filter, listener and padding from a collapsed card,
            // so each is reset here.
            holder.description.setFilters(new InputFilter[]{});
            holder.seeAll.setVisibility(View.GONE);
            holder.seeAll.setOnClickListener(null);
            holder.description.setPadding(DensityUtils.dipToPx(12), 0, DensityUtils.dipToPx(12), DensityUtils.dipToPx(10));
        }
        // Runs after the filters are chosen, so the text is truncated or left whole according to
        // the branch taken above.
        holder.description.setText(entity.getDescription());


        // Both views are set in each branch, so recycled holders match the current entity.
        if (!hasRecommend) {
            holder.divider.setVisibility(View.GONE);
            holder.recommendHeader.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.recommendHeader.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public HighlightViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HighlightViewHolder(inflater.inflate(R.layout.optimus__highlight_desc, parent, false));
    }

    /**
     * Fields are public and looked up once per inflated row; the click listener reads them through
     * the holder passed to onBindViewHolder.
     */
    public static class HighlightViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView description;
        public View seeAll;

        public View divider;
        public TextView recommendHeader;

        public HighlightViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_highlight_desc_image);
            name = view.findViewById(R.id.tv_highlight_desc_name);
            description = view.findViewById(R.id.tv_highlight_desc_detail);
            seeAll = view.findViewById(R.id.layout_highlight_desc_see_all);

            divider = view.findViewById(R.id.v_highlight_desc_divider);
            recommendHeader = view.findViewById(R.id.tv_highlight_desc_recommend_header);
        }
    }
}
