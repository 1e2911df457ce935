/*
 * Flattens a list of topics into one list of ArticleListEntity rows for a ListView and renders
 * each row. When there is more than one topic, a header entity goes before each topic that has
 * items. Headers are marked by the article id -100000000, so getItemViewType and getView tell them
 * apart from articles. Headers are drawn by renderSection, which colours the "n" part of the
 * title. Every other row comes from ArticleViewFactory with a type chosen by ArticleViewHelper,
 * and a row just above a header has its divider hidden.
 */
package app.news.list;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common.ViewFinder;
import app.core.util.CollectionUtils;
import app.client.base.news.feed.list.AdapterConfig;
import app.article.ArticleViewHelper;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.OneTopicEntity;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter
        extends BaseAdapter {

    public ArticleViewFactory factory;
    public List<ArticleListEntity> items = new ArrayList<>();
    /**
     * Field initialisers run before the constructor body, so this config already exists when the
     * constructor builds the factory from it.
     */
    public AdapterConfig viewConfig = new AdapterConfig.AdapterConfigBuilder()
            .create();
    /**
     * Header rows use type 65, and getViewTypeCount returns 66, so that 65 lies below the type
     * count as ListView requires.
     */
    public static final int SECTION_ITEM_TYPE = 65;

    public TopicListAdapter(List<OneTopicEntity> list) {
        factory = new ArticleViewFactory(viewConfig);
        final int listSize = list.size();
        // The header number uses the full topic count, empty topics included. Example: topics A, B
        // (empty), C give "1/3  A", A's items, "3/3  C", C's items.
        for (int i = 0, size = listSize; i < size; i++) {
            if (CollectionUtils.isNotEmpty(list.get(i).realItemListData)) {
                // With a single topic no header is added, and its items form the whole list.
                if (size > 1) {
                    items.add(createSectionEntity((i + 1) + "/" + size + "  " + list.get(i).topicName, i));
                    try {
                        if (list.get(i).topicType == 5) {
                            // Type-5 topics flag their header with tag = true, which makes
                            // renderSection show the bottom spacer.
                            items.get(items.size() - 1).tag = true;
                        }
                    } catch (Exception e) {
                    }
                }
                for (int j = 0; j < list.get(i).realItemListData.size(); j++) {
                    items.add(list.get(i).realItemListData.get(j));
                }
            }
        }
        ArticleViewHelper.prepareItems(items);
    }


    /**
     * The sentinel id is what getItemViewType and getView test for. The topic index is stored in
     * the upCount field.
     */
    public final ArticleListEntity createSectionEntity(String string, int subTitleIndex) {
        ArticleListEntity entity = new ArticleListEntity();
        entity.setArticleId(-100000000L);
        entity.setTitle(string);
        entity.setUpCount(subTitleIndex);
        return entity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return SECTION_ITEM_TYPE + 1;
    }

    @Override
    public int getItemViewType(int position) {
        final ArticleListEntity entity = items.get(position);
        if (entity.getArticleId() == -100000000) {
            return SECTION_ITEM_TYPE;
        }
        return ArticleViewHelper.resolveViewType(entity, viewConfig);
    }

    @Override
    public View getView(int itemIndex, View view, ViewGroup parent) {
        ArticleListEntity articleListEntity = items.get(itemIndex);
        int itemViewType = getItemViewType(itemIndex);
        // Both the view type and the sentinel id are checked, so a header row never reaches the
        // article factory.
        if (itemViewType == SECTION_ITEM_TYPE || articleListEntity.getArticleId() == -100000000) {
            return renderSection(articleListEntity, view, parent);
        }
        view = factory.obtainView(view, parent, itemViewType, articleListEntity);
        // An article directly above a header gets its divider set INVISIBLE, which keeps its space
        // but hides the line before the next section.
        final int nextIndex = itemIndex + 1;
        if (nextIndex < items.size()) {
            final ArticleListEntity nextItem = items.get(nextIndex);
            if (nextItem != null && nextItem.getArticleId() == -100000000) {
                View divider = ViewFinder.find(view, R.id.item_list_news_divider);
                if (divider != null) {
                    divider.setVisibility(View.INVISIBLE);
                }
            }
        }
        return view;
    }

    @Override
    public ArticleListEntity getItem(int position) {
        return items.get(position);
    }

    public List<ArticleListEntity> getItems() {
        return items;
    }

    public final View renderSection(ArticleListEntity articleListEntity, View view, ViewGroup viewGroup) {
        // A non-null view is reused as is; ListView only hands back a recycled view of the same
        // type, here a section layout.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.toutiao__topics_section_layout, viewGroup, false);
        }
        final TextView sectionTitle = (TextView) ViewFinder
                .find(view, R.id.section_title);
        try {
            // The limit of 2 splits only at the first "/". For example, "2/5  Foo/Bar" gives "2",
            // shown in red, and "5  Foo/Bar", HTML-escaped. A title without "/" throws when
            // strings[1] is read, and the catch shows the plain title.
            String[] strings = articleListEntity.getTitle().split("/", 2);
            String redTitle = "<font color=\"#ea431c\">" + strings[0] + "</font>";
            sectionTitle.setText(Html.fromHtml(redTitle + "/" + TextUtils.htmlEncode(strings[1])));
        } catch (Exception e) {
            sectionTitle.setText(articleListEntity.getTitle());
        }
        // The spacer is set both ways because recycled header views keep the visibility of
        // whatever header they showed before.
        if (articleListEntity.tag != null && articleListEntity.tag instanceof Boolean && (boolean) articleListEntity.tag) {
            final View bottomSpace = ViewFinder.find(view, R.id.v_bottom_space);
            if (bottomSpace != null) {
                bottomSpace.setVisibility(View.VISIBLE);
            }
        } else {
            final View bottomSpace = ViewFinder.find(view, R.id.v_bottom_space);
            if (bottomSpace != null) {
                bottomSpace.setVisibility(View.GONE);
            }
        }
        return view;
    }

}
