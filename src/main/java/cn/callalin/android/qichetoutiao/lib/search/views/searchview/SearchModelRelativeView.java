/*
 * Renders the related-search block as a two-column grid of clickable tags, fed by either the
 * entity's forum tag list or its related-search list. getItems picks the list once and records the
 * choice in searchTag and on the entity; the title from createFooterView follows the same choice.
 * When there are more than six forum tags, createHeaderView adds a toggle that flips expanded and
 * binds again. getShowRowCount then grows from three rows to enough rows for every tag. Every cell
 * takes the size computed in initContent.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.search.list.ClickableItem;
import app.common.DimensionUtils;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.ArrayList;
import java.util.List;

public class SearchModelRelativeView extends SearchModelBaseView<ClickableItem> {
    /**
     * Whether all forum tags are shown instead of the first three rows; only the toggle row
     * changes it.
     */
    public boolean expanded;
    /**
     * Cell size in pixels, set by initContent and applied to every item view.
     */
    public int gridItemWidth;
    public int gridItemHeight;

    public SearchModelRelativeView(Context context) {
        super(context);
    }

    @Override
    public int getShowRowCount() {
        // Collapsed, three rows of two cells show at most six tags. Expanded, the row count is the
        // tag count halved and rounded up: 7 tags give 3 + 1 = 4 rows. Expanded with no forum tags
        // keeps three.
        int count = 3;
        if (expanded) {
            if (entity != null && CollectionUtils.isNotEmpty(entity.saturnTagList)) {
                int size = entity.saturnTagList.size();
                size = size / 2 + (size % 2 == 0 ? 0 : 1);
                count = size;
            }
        }
        return count;
    }

    @Override
    public void initContent() {
        // Half the screen width after a 12dp margin on each side: on a 1080px screen where 12dp is
        // 36px, (1080 - 72) / 2 = 504px.
        gridItemWidth = (getResources().getDisplayMetrics().widthPixels - DimensionUtils.dpToPx(12.0F) * 2) / 2;
        gridItemHeight = DimensionUtils.dpToPx(50.0F);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        if (entity == null) {
            return null;
        }

        if (view == null) {
            view = createTitleView();
        }
        SearchModelTitleView searchModelTitleView = (SearchModelTitleView) view;
        // Object holds either a plain String or a Spanned, both CharSequence, hence the cast when
        // the text is set.
        Object resultTitle = "相关搜索";
        if ("tag_topic".equals(searchTag)) {
            // Forum mode ignores the header title and shows the keywords in red. The keywords are
            // escaped first, so markup in them is not parsed as HTML.
            resultTitle = Html.fromHtml("<font color='red'>" + Html.escapeHtml(String.valueOf(entity.keywords)) + "</font>的相关论坛");
        } else {
            // Otherwise a non-empty header title replaces the fixed default.
            if (entity != null && entity.searchModelHeaderEntity != null && StringUtils.isNotEmpty(entity.searchModelHeaderEntity.title)) {
                resultTitle = entity.searchModelHeaderEntity.title;
            }
        }
        searchModelTitleView.getTitle().setText((CharSequence) resultTitle);
        searchModelTitleView.getMore().setVisibility(View.GONE);
        return view;
    }

    @Override
    public boolean isTopLineVisible() {
        return true;
    }

    /**
     * entity must be non-null here, since its lists are read directly. If both lists are empty,
     * searchTag stays empty but is still written to the entity, the choice runs again on the next
     * call, and buildSaturnTagList returns null.
     */
    @Override
    public List<ClickableItem> getItems(ArticleListEntity entity) {
        // The tag is chosen once: forum tags win over related searches
        if (StringUtils.isEmpty(searchTag)) {
            if (CollectionUtils.isNotEmpty(entity.saturnTagList)) {
                searchTag = "tag_topic";
            } else if (CollectionUtils.isNotEmpty(entity.relativeList)) {
                searchTag = "tag_relative";
            }
            entity.searchTag = searchTag;
        }
        // Any tag other than tag_relative, including an empty one, goes to the forum list.
        if ("tag_relative".equals(searchTag)) {
            return buildRelativeList(entity);
        } else {
            return buildSaturnTagList(entity);
        }
    }

    /**
     * Returns a new list holding the same items, so the caller does not receive the entity's own
     * list. Returns null when the entity or its related list is missing or empty.
     */
    public final List<ClickableItem> buildRelativeList(ArticleListEntity entity) {
        if(entity == null || CollectionUtils.isEmpty(entity.relativeList))
        {
            return null;
        }
        List<ClickableItem> clickableItems = new ArrayList<>();
        for (ClickableItem clickableItem : entity.relativeList) {
            clickableItems.add(clickableItem);
        }
        return clickableItems;
    }

    /**
     * Same copy as buildRelativeList, over the forum tag list.
     */
    public final List<ClickableItem> buildSaturnTagList(ArticleListEntity entity) {
        if(entity == null || CollectionUtils.isEmpty(entity.saturnTagList))
        {
            return null;
        }
        List<ClickableItem> clickableItems = new ArrayList<>();
        for (ClickableItem clickableItem : entity.saturnTagList) {
            clickableItems.add(clickableItem);
        }
        return clickableItems;
    }

    @Override
    public ViewGroup.LayoutParams getFooterLayoutParams() {
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View createHeaderView(View view, ViewGroup parent) {
        // The toggle appears only when there are more than six forum tags, the most that three
        // collapsed rows of two can show; otherwise this returns null.
        if (entity == null || !CollectionUtils.isNotEmpty(entity.saturnTagList) || entity.saturnTagList.size() <= 6) {
            return null;
        }

        // The label follows the state: collapse text while expanded, show-more text while
        // collapsed. The arrow icon below flips the same way.
        view = getMoreFooter(view, parent, expanded ? " 收起 " : "查看更多相关标签", "this is a invalid url");
        TextView more = (TextView) view.findViewById(R.id.search_base_title_more);
        more.setCompoundDrawablesWithIntrinsicBounds(0, 0, expanded ? R.drawable.toutiao__arrow_up : R.drawable.toutiao__arrow_down, 0);
        // Flips expanded, then calls bindEntity with the same entity and searchTag. This keeps the
        // chosen list, while getShowRowCount reads the new state.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;

                if (entity != null) {
                    bindEntity(entity, searchTag);
                }
            }
        });

        return view;
    }

    @NonNull
    @Override
    public View createItemView(ClickableItem item, int index, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_relative_item_view, parent, false);
        }

        // Each cell takes the size from initContent in place of the layout's own. Inflating with a
        // parent supplies the layout params this needs.
        view.getLayoutParams().width = gridItemWidth;
        view.getLayoutParams().height = gridItemHeight;

        TextView title = (TextView) view.findViewById(R.id.title);
        View bottomLine = view.findViewById(R.id.bottom_line);
        View rightLine = view.findViewById(R.id.right_line);

        title.setText(item.getName());
        final int rightIndex = 1;
        // Odd indices sit in the right column: they drop the right divider and get 12dp of left
        // padding. Even indices keep the divider and have their padding cleared, which also resets
        // recycled cells.
        if (index % 2 == rightIndex) {
            rightLine.setVisibility(View.INVISIBLE);
            title.setPadding(DimensionUtils.dpToPx(12.0F), 0, 0, 0);
        } else {
            rightLine.setVisibility(View.VISIBLE);
            title.setPadding(0, 0, 0, 0);
        }

        // Only cells in the last row shown lose their bottom line. For example, 5 cells shown put
        // indices 4 and up in the last row.
        if (index >= (getDisplayList(entity).size() - 1) / getColumnCount() * getColumnCount()) {
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onItemClick(ClickableItem item, View view, int index) {
        // The item handles its own click, so both source lists share one path.
        item.onClick();
    }

    @Override
    public int getColumnCount() {
        // Two columns; the row math in getShowRowCount and the threshold of six for the toggle
        // both use this width.
        return 2;
    }

    @Override
    public int getRowCount() {
        return 10;
    }
}
