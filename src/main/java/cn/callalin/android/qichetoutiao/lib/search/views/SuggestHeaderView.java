package cn.callalin.android.qichetoutiao.lib.search.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.qichetoutiao.lib.search.entity.SearchQueryEntity;

/**
 * The row above the search results offering the query the server recommends instead; shown only when
 * there is one, a tap searches it.
 */
public class SuggestHeaderView extends TextView {

    public SuggestHeaderView(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void bind(SearchQueryEntity query, View.OnClickListener rcmdClickListener) {
        if (query == null || TextUtils.isEmpty(query.rcmdQuery)) {
            setVisibility(GONE);
            setOnClickListener(null);
            return;
        }
        setText(query.rcmdQuery);
        setOnClickListener(rcmdClickListener);
        setVisibility(VISIBLE);
    }
}
