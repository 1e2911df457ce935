/*
 * Sectioned city adapter whose header views are TextViews inflated from the section header layout.
 * Each header shows the title that getSectionTitle finds for the given section number.
 */
package app.city.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.city.model.CityListItem;

import cn.callalin.android.framework.core.R;

import java.util.List;

public class SectionHeaderCityAdapter extends SectionedCityAdapter {

    public SectionHeaderCityAdapter(Context context, List<CityListItem> cityListItems) {
        super(context, cityListItems);
    }

    @Override
    public TextView createSectionView(int position, View convertView, ViewGroup parent) {
        // A passed-in view is reused as is. Only a new inflation gets match-parent width and
        // wrap-content height.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.select_city__list_section_header, null);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView textView = (TextView) convertView;
        // The argument is read as a section index. In SectionedCityAdapter.getView the text is
        // replaced right after with the item's own title.
        textView.setText(getSectionTitle(position));
        return textView;
    }
}
