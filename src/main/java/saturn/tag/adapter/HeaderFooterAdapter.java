/*
 * Extends a card adapter so a list can show fixed header views before its data rows and footer
 * views after them. Positions run headers first, then data, then footers. getView tries the header
 * lookup, then the footer lookup, and falls back to the parent's card binding for data rows, while
 * getItem maps positions back to data indices.
 */
package saturn.tag.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.ui.card.adapter.CardPresenterAdapter;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

public  abstract class HeaderFooterAdapter<M extends BaseModel> extends CardPresenterAdapter<M> {
    public final List<ItemView> headerViews = new ArrayList<>();
    public final List<ItemView> footerViews = new ArrayList<>();

    public final View getFooterView(int position, View convertView, ViewGroup parent) {
        // 尾部视图位于头部视图和数据之后
        if (footerViews.size() > 0 && position - headerViews.size() >= getDataCount()) {
            // Footers are indexed from the end, so they appear in reverse list order: with 1
            // header, 2 data items and 2 footers the count is 5, position 3 picks footer 1 and
            // position 4 picks footer 0.
            return footerViews.get(getCount() - position - 1).getView();
        }
        return null;
    }

    @Nullable
    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        // True only when position is less than the header count.
        if (headerViews.size() > 0 && headerViews.size() - (position + 1) >= 0) {
            return headerViews.get(position).getView();
        }
        return null;
    }

    @Override
    public int getCount() {
        // When data is null the count is 0, even if headers or footers exist.
        return (data == null) ? 0 : data.size() + headerViews.size() + footerViews.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View headerView = getHeaderView(position, convertView, parent);
        final View footerView = getFooterView(position, convertView, parent);
        return headerView != null ? headerView : footerView != null ? footerView : super.getView(position, convertView, parent);
    }


    @Override
    public M getItem(int position) {
        if (getCount() <= position) {
            return null;
        }
        // Header and footer positions fall outside the data range and yield null.
        int trueIndex = position - headerViews.size();
        if (trueIndex <= data.size() - 1 && trueIndex >= 0) {
            return data.get(trueIndex);
        }
        return null;
    }
    public final int getDataCount() {
        return data == null ? 0 : data.size();
    }
}
