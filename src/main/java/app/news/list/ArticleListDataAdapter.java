/*
 * Adapts ArticleListEntity rows for a ListView that uses many row layouts. getItemViewType asks
 * ArticleViewHelper for a view type based on the item and the AdapterConfig, and bindView passes
 * that type and the recycled view to an ArticleViewFactory, which creates or reuses a holder.
 * notifyDataSetChanged runs ArticleViewHelper.prepareItems over the list before the base
 * notification, so items are prepared on every refresh. Most position accessors return fallback
 * values (1, "", 0, null) for out-of-range positions instead of throwing.
 */
package app.news.list;

import android.view.View;
import android.view.ViewGroup;

import app.client.base.news.feed.list.AdapterConfig;
import app.article.ArticleViewHelper;
import app.core.util.CollectionUtils;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import java.util.List;

@SuppressWarnings("deprecation")
public class ArticleListDataAdapter extends BaseListAdapter<ArticleListEntity> {
    public final AdapterConfig dataSource;
    public ArticleViewFactory viewFactory;

    public ArticleListDataAdapter(List<ArticleListEntity> elements, AdapterConfig dataSource) {
        super(elements);
        this.dataSource = dataSource;
        this.viewFactory = new ArticleViewFactory(dataSource);
    }

    public AdapterConfig getDataSource() {
        return dataSource;
    }

    public int getTypeAt(int position) {
        if (position < 0 || position >= items.size()) {
            return 1;
        }

        return items.get(position).getType();
    }

    public String getContentAt(int position) {
        if (position < 0 || position >= items.size()) {
            return "";
        }

        // Only types 3 and 5 expose their content; the range check above means getTypeAt cannot
        // fall back to 1 at this point.
        int type = getTypeAt(position);
        if (type == 3 ||
                type == 5) {
            return items.get(position).getContent();
        }
        return "";
    }

    @Override
    public int getCount() {
        if (CollectionUtils.isEmpty(items)) {
            return 0;
        }

        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to be below this count, which leaves 0 to
        // 64 for ArticleViewHelper.getViewType.
        return 65;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end map to type 0.
        if (position > items.size() - 1) {
            return 0;
        }

        ArticleListEntity item = items.get(position);

        return ArticleViewHelper.getViewType(item, dataSource);
    }

    @Override
    public View bindView(ArticleListEntity item, int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Written on every bind, so the stored position follows the row as the list scrolls or
        // changes.
        item.positionInListView = position;

        // Uses the overload that passes -1 as the position.
        View view = viewFactory.obtainView(convertView, parent, type, item);

        return view;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(items);
    }

    @Override
    public void notifyDataSetChanged() {
        ArticleViewHelper.prepareItems(items);

        super.notifyDataSetChanged();
    }

    @Override
    public List<ArticleListEntity> getItems() {
        return items;
    }

    public long getArticleIdAt(int position) {
        if (position < 0 || position >= items.size()) {
            return 0L;
        }

        return items.get(position).getArticleId();
    }

    /** getArticleIdAt, under the name the detail page's related list calls. */
    public long getItemArticleId(int position) {
        return getArticleIdAt(position);
    }

    /** The ad item id of an ad row (one whose tag holds its ad handler); 0 for any other row. */
    public long getItemAdId(int position) {
        Object tag = items.get(position).tag;
        return tag instanceof AdItemHandler ? ((AdItemHandler) tag).getAdItemId() : 0L;
    }

    /** The row's source; null for out-of-range positions. */
    public String getItemSource(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position).getSource();
    }

    @Override
    public ArticleListEntity getItem(int position) {
        return items.get(position);
    }

    /**
     * getId is the entity's own id, separate from getArticleId; an out-of-range position gives 0.
     */
    public long getIdAt(int position) {
        if (position < 0 || position > items.size() - 1) {
            return 0;
        }

        return items.get(position).getId();
    }


}
