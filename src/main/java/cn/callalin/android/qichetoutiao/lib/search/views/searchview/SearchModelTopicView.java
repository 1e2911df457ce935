/*
 * Shows forum posts matching the search, or question-and-answer entries when the topic type is 1,
 * in one column with three rows declared. Each entry is bound into a reused topic item view, and a
 * click navigates to the entry's protocol. createHeaderView gives a more link whose label depends
 * on the type. createFooterView inflates a header layout holding a title with the keywords in red,
 * plus an optional forum link. The forum link appears only for non-question topics that carry a
 * topic protocol.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;


import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchTopicItemEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchTopicItemView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.List;

public class SearchModelTopicView extends SearchModelBaseView<SearchTopicItemEntity> {
    public SearchModelTopicView(Context context) {
        super(context);
    }

    @Override
    public List<SearchTopicItemEntity> getItems(ArticleListEntity entity) {
        // Null when the result or its topic block is missing.
        return entity != null && entity.topicEntity != null ? entity.topicEntity.itemList : null;
    }

    @Override
    public void initContent() {
        // Switches the bottom line off for this section.
        setBottomLineVisible(false);
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View createHeaderView(View headerView, ViewGroup parent) {
        String more = null;
        String navProtocol = null;

        if (entity != null && entity.topicEntity != null) {
            navProtocol = entity.topicEntity.navProtocol;

            // Type 1 gets the short label, and every other type gets the posts label.
            if (entity.topicEntity.type == 1) {
                more = "查看更多";
            } else {
                more = "查看更多相关帖子";
            }
        }

        return getMoreFooter(headerView, parent, more, navProtocol);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public boolean isTopLineVisible() {
        return true;
    }

    @Override
    public ViewGroup.LayoutParams getFooterLayoutParams() {
        return null;
    }

    @NonNull
    @Override
    public View createItemView(SearchTopicItemEntity searchTopicItemEntity, int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = new SearchTopicItemView(parent.getContext());
        }

        SearchTopicItemView topicItemView = (SearchTopicItemView) itemView;
        // setData runs on every bind, so reused views are refilled with the current entry.
        topicItemView.setData(searchTopicItemEntity);
        return itemView;
    }

    @Override
    public void onItemClick(SearchTopicItemEntity item, View itemView, int position) {
        app.common.ArticleNavigator.navigate(item.navProtocol);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        if (entity != null && entity.topicEntity != null) {
            // Topic type 1 is a question-and-answer result
            boolean isQuestion = entity.topicEntity.type == 1;
            // The suffix goes straight after the red keywords. For keywords X, a question topic
            // reads X问答 and any other reads X的相关帖子.
            String keywordsTitle = isQuestion ? "问答" : "的相关帖子";
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_header_topic_view, parent, false);
            }

            // Here the title view is a child found inside the inflated layout, not the layout root
            // itself.
            SearchModelTitleView titleView = (SearchModelTitleView) view.findViewById(R.id.topic_header);
            Spanned title = Html.fromHtml("<font color='red'>" + Html.escapeHtml(String.valueOf(entity.keywords)) + "</font>" + keywordsTitle);

            titleView.getTitle().setText(title);
            titleView.getMore().setVisibility(View.GONE);

            View tagLine = view.findViewById(R.id.tag_line);
            TextView tagView = (TextView) view.findViewById(R.id.tag_more);
            // Captured as final so the click listener navigates with this bind's protocol.
            final String topicProtocol = entity.topicEntity.topicProtocol;
            // The forum link shows only for non-question topics with a non-empty protocol. For
            // keywords X its text reads X论坛的相关帖子, with X in red.
            if (!isQuestion && !app.core.util.StringUtils.isEmpty(topicProtocol)) {
                tagLine.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(Html.fromHtml("<font color='red'>" + Html.escapeHtml(String.valueOf(entity.keywords)) + "</font>" + "论坛" + keywordsTitle));
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.common.ArticleNavigator.navigate(topicProtocol);
                    }
                });
            } else {
                // The link is hidden explicitly, because a reused view may still show it from an
                // earlier bind.
                tagLine.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
            }

            return view;
        } else {
            return null;
        }
    }
}
