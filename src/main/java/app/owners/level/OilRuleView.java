/*
 * Fills a LinearLayout with one inflated row per rule and sets each row's action, reward and
 * frequency texts.
 */
package app.owners.level;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.CollectionUtils;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.OilRuleItemData;

import java.util.List;

public class OilRuleView {

    public LinearLayout container;

    public OilRuleView(LinearLayout container) {
        this.container = container;
    }

    public void render(List<OilRuleItemData> items) {
        // A null or empty list returns before clearing, so any rows already shown stay.
        if(CollectionUtils.isEmpty(items)) return;
        // Clearing first keeps child index i matched to item i. Each inflate call attaches its row
        // at the end, so getChildAt(i) is the row just added.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for(int i = 0 , size = items.size(); i  < size; i++) {
            inflater.inflate(R.layout.saturn__add_oil_item,container);
            LinearLayout item = (LinearLayout) container.getChildAt(i);
            TextView actionName = (TextView)(item.findViewById(R.id.tv_action_name));
            TextView oilCount = (TextView)(item.findViewById(R.id.tv_oil_count));
            TextView oilFrequency = (TextView)(item.findViewById(R.id.tv_oil_frequency));

            actionName.setText(items.get(i).action);
            oilCount.setText(items.get(i).reward);
            oilFrequency.setText(items.get(i).fequency);
        }
    }

}
