package cn.callalin.android.qichetoutiao.lib.search.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.common.ArticleNavigator;

import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHeaderEntity;

/**
 * The header the server sends above highlighted search results (a title leading to its page); hidden
 * without one.
 */
public class SearchHeaderView extends TextView {

    public boolean fromCategoryEdit;

    public SearchHeaderView(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    public void bind(boolean isHighlight, boolean isFromCategoryEdit, final SearchHeaderEntity entity) {
        this.fromCategoryEdit = isFromCategoryEdit;
        if (!isHighlight || entity == null || TextUtils.isEmpty(entity.title)) {
            setVisibility(GONE);
            return;
        }
        setText(entity.title);
        setOnClickListener(TextUtils.isEmpty(entity.navProtocol) ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator.navigate(entity.navProtocol);
            }
        });
        setVisibility(VISIBLE);
    }
}
