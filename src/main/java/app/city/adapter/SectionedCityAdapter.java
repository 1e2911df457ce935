/*
 * ListView adapter over a flat list of CityListItem, where type 0 items are section titles and
 * type 1 items are cities. It also serves a pinned-header list. getView builds headers through the
 * subclass's createSectionView and city rows from a layout, keeping the child views in a
 * ViewHolder tag. Section numbers come from each item's stored section index. Pinned-header titles
 * are found by scanning the items and then cached in sectionTitles.
 */
package app.city.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.city.model.CityListItem;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;

import cn.callalin.android.framework.core.R;
import cn.callalin.android.selectcity.Area;
import cn.callalin.android.wuhan.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedCityAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    public final Context context;
    /**
     * The constructor and setItems copy the given items into this list, so later changes to the
     * caller's list do not show. setItems returns this for chaining and does not itself refresh
     * the view.
     */
    public List<CityListItem> items = new ArrayList<>();

    /**
     * Cache from section index to title, filled lazily by getSectionTitle.
     */
    public SparseArray<String> sectionTitles;

    public SectionedCityAdapter(Context context, List<CityListItem> cityListItems) {
        this.context = context;

        if (CollectionUtils.isNotEmpty(cityListItems)) {
            items.addAll(cityListItems);
        }

        sectionTitles = new SparseArray<>();
    }

    public SectionedCityAdapter setItems(List<CityListItem> cityListItems) {
        items.clear();

        if (CollectionUtils.isNotEmpty(cityListItems)) {
            items.addAll(cityListItems);
        }
        return this;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the item types 0 and 1 that getItemViewType returns directly. ListView requires
        // every type to be below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityListItem cityListItem = items.get(position);
        ViewHolder vh;
        // Reusing convertView without checking its kind works because ListView hands back only
        // views of the same item view type.
        if (convertView == null) {
            vh = new ViewHolder();
            if (cityListItem.getType() == 0) { // 区域
                // The layout params are replaced with AbsListView.LayoutParams, which ListView
                // expects on its children.
                convertView = createSectionView(position, null, parent);
                ViewGroup.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(lp);
                vh.title = (TextView) convertView;
            } else { // 城市
                // 加载具体城市的View
                convertView = View.inflate(context, R.layout.select_city__list_item, null);
                vh.title = (TextView) convertView.findViewById(R.id.item_title);
                vh.divider = convertView.findViewById(R.id.line);
            }
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (cityListItem.getType() == 0) {
            vh.title.setText(items.get(position).getSection().getTitle());
        } else {
            Area area = items.get(position).getArea();
            vh.title.setText(area.getAreaName());
            // 如果本身不是最后一个，且下一个是分组标题，则不显示分割线
            if (position == getCount() - 1) {
                vh.divider.setVisibility(View.VISIBLE);
            } else if (items.get(position + 1).getType() == 0) {
                vh.divider.setVisibility(View.GONE);
            } else {
                vh.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return items.get(position).getType() == 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Headers and cities in one section share this stored index. It is not the row's position
        // in the list.
        return items.get(position).getPosition();
    }

    public String getSectionTitle(int section) {
        String title = sectionTitles.get(section);
        // On a cache miss, all items are scanned without stopping early, so among several headers
        // with one index the last wins. An unknown index returns null and caches nothing, so the
        // next call scans again.
        if (StringUtils.isEmpty(title)) {
            for (CityListItem item : items) {
                if (item.getType() == 0 && item.getPosition() == section) {
                    title = item.getSection().getTitle();
                    sectionTitles.put(section, title);
                }
            }
        }
        return title;
    }

    public static class ViewHolder {
        public TextView title;
        /**
         * Stays null for header views.
         */
        public View divider;
    }
}
