package cn.callalin.android.qichetoutiao.lib.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.optimus.lib.views.RowLayout;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHotEntity;

import java.util.List;

/**
 * Words of the search page (history, hot words, surprises) as tabs in rows; a tap hands the tab's text,
 * its navigation (a protocol or url, may be empty) and its tag (an ad's handler for an ad word) on.
 */
public class SearchTabView extends RowLayout {

    public interface OnTabClickListener {
        void onTabClick(String text, String extra, View view, Object tag);
    }

    public SearchTabView(Context context) {
        super(context);
    }

    public SearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<SearchHotEntity> items, OnTabClickListener listener) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (SearchHotEntity item : items) {
            addTab(item.name, item.url, item.tag, listener);
        }
    }

    public void setItems(List<String> labels, List<String> navigations, OnTabClickListener listener) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            String navigation = navigations != null && i < navigations.size() ? navigations.get(i) : null;
            addTab(labels.get(i), navigation, null, listener);
        }
    }

    private void addTab(final String text, final String extra, final Object tag, final OnTabClickListener listener) {
        TextView tab = new TextView(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding / 2, padding, padding / 2);
        tab.setText(text);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabClick(text, extra, v, tag);
                }
            }
        });
        addView(tab);
    }
}
