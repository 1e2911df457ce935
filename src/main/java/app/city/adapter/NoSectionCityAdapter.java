/*
 * Flat variant of SectionedCityAdapter for lists without pinned headers. No position reports as a
 * header and every position maps to section 0, so there is no header view to build and
 * createSectionView returns null.
 */
package app.city.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.city.model.CityListItem;

import java.util.List;

public class NoSectionCityAdapter extends SectionedCityAdapter {

    public NoSectionCityAdapter(Context context, List<CityListItem> cityListItems) {
        super(context, cityListItems);
    }

    @Override
    public View createSectionView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
