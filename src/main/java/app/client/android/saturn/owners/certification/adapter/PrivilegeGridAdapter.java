package app.client.android.saturn.owners.certification.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.utils.DensityUtils;
import app.debug.tools.ImageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.certification.model.PrivilegeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The certified owner's privileges as grid tiles: icon, title and the line under it, on the tile's
 * colour.
 */
public class PrivilegeGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<PrivilegeModel> privileges = new ArrayList<>();

    public PrivilegeGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the tiles; null clears them.
     */
    public void setPrivileges(List<PrivilegeModel> list) {
        privileges.clear();
        if (list != null) {
            privileges.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return privileges.size();
    }

    @Override
    public PrivilegeModel getItem(int position) {
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout tile;
        if (convertView instanceof LinearLayout) {
            tile = (LinearLayout) convertView;
        } else {
            tile = new LinearLayout(context);
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = DensityUtils.dip2px(10);
            tile.setPadding(padding, padding, padding, padding);
            int size = DensityUtils.dip2px(36);
            tile.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            tile.addView(title);
            TextView description = new TextView(context);
            description.setGravity(Gravity.CENTER);
            description.setTextSize(11);
            tile.addView(description);
        }
        PrivilegeModel privilege = privileges.get(position);
        ImageView icon = (ImageView) tile.getChildAt(0);
        if (TextUtils.isEmpty(privilege.getIcon())) {
            icon.setImageDrawable(null);
        } else {
            ImageLoader.displayImageWithPlaceholder(icon, privilege.getIcon(), R.drawable.saturn__tag_detail_round_bg);
        }
        ((TextView) tile.getChildAt(1)).setText(privilege.getTitle());
        ((TextView) tile.getChildAt(2)).setText(privilege.getDescription());
        tile.setBackgroundColor(parseColor(privilege.getColor()));
        return tile;
    }

    private static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
