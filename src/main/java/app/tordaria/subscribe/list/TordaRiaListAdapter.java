/*
 * Flattens TordaRiaInCategory groups into ListItem rows for a ListView: per category a header
 * holding the logo URL, at most four content rows holding accounts, and a footer holding the
 * category itself. getItemViewType returns each row's type and getView hands the row to the
 * matching bind method. Each category's lastShowPosition, advanced through
 * increateLastShowPosition whenever an account becomes a row, is state shared by the constructor
 * and refreshCategory. The footer's change button calls refreshCategory to swap that category's
 * accounts in place; its more button opens SubscribeMoreListActivity.
 */
package app.tordaria.subscribe.list;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DimensionUtils;
import app.common.image.ImageLoader;
import app.core.util.CollectionUtils;
import app.moon.trigger.Trigger;
import app.news.category.SubscribeButton;
import app.openwith.toutiao.BindCategory;
import app.openwith.toutiao.TordaRiaBindCategory;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaEntity;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaInCategory;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.search.SubscribeMoreListActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.tordaria.TordaRiaPageActivity;

import java.util.ArrayList;
import java.util.List;

public class TordaRiaListAdapter extends BaseAdapter {

    /**
     * Flat rows in order: header, content rows, footer for each category; refreshCategory edits
     * this list in place.
     */
    public List<ListItem> items;

    public TordaRiaListAdapter(List<TordaRiaInCategory> dataList) {
        // Input CollectionUtils reports empty becomes an empty list, leaving zero rows.
        if (CollectionUtils.isEmpty(dataList)) {
            dataList = new ArrayList<>();
        }

        List<ListItem> items = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ListItem listItem = new ListItem();
            listItem.type = 0;
            listItem.data = dataList.get(i).categoryLogo;
            items.add(listItem);

            if (CollectionUtils.isNotEmpty(dataList.get(i).weMedias)) {
                // Takes accounts from lastShowPosition up to index min(4, size) - 1, advancing
                // lastShowPosition once per row. E.g. start 0 with 6 accounts gives offsets 0-3,
                // four rows; with 2 accounts, two rows. A start at or past the bound adds none,
                // but header and footer are still added.
                for (int offset = dataList.get(i).lastShowPosition; offset < Math.min(4, dataList.get(i).weMedias.size()); offset++) {
                    ListItem item = new ListItem();
                    item.type = 1;
                    // Category name, used by bindContentView for its click event text.
                    item.title = dataList.get(i).categoryName;
                    item.data = dataList.get(i).weMedias.get(offset);
                    items.add(item);
                    dataList.get(i).increateLastShowPosition();
                }
            }

            ListItem footerItem = new ListItem();
            footerItem.type = 2;
            // The footer carries the whole category so its buttons can refresh or open it.
            footerItem.data = dataList.get(i);
            items.add(footerItem);
        }
        this.items = items;
    }

    /**
     * index is the footer's position. Walks back to the nearest header, deletes the rows between
     * it and the footer, then inserts up to four accounts read from lastShowPosition on. E.g.
     * header at 5, footer at 10: start=6, four removals at 6 drop rows 6-9, the footer moves to 6,
     * and four inserts at 6-9 push it back to 10.
     */
    public void refreshCategory(final int index, ListItem footerItem) {
        // First content row of this category: right after its header
        int start = -1;
        for (int i = index; i >= 0; i--) {
            if (items.get(i).type == 0) {
                start = i + 1;
                break;
            }
        }
        // No header at or before index: start from the top of the list.
        if (start < 0) {
            start = 0;
        }

        // Drop the rows currently shown between header and footer
        for (int i = index - 1; i >= start; i--) {
            // Removes index - start rows, always at start, since each removal shifts the next row
            // into that slot.
            items.remove(start);
        }

        TordaRiaInCategory category = (TordaRiaInCategory) footerItem.data;
        if (CollectionUtils.isNotEmpty(category.weMedias)) {
            for (int i = 0; i < Math.min(4, category.weMedias.size()); i++) {
                ListItem item = new ListItem();
                item.type = 1;
                item.title = category.categoryName;
                // Reads lastShowPosition, not i, so the account picked depends on how far earlier
                // increateLastShowPosition calls moved it.
                item.data = category.weMedias.get(category.lastShowPosition);
                items.add(start, item);
                category.increateLastShowPosition();
                start++;
            }
        }

        // Rebinds every row, so footers get click listeners holding their new positions.
        notifyDataSetChanged();
    }

    /**
     * The header row's data is a URL string. The inflated root is cast to CallalinImageView, so the
     * header layout's root must be that view.
     */
    public final View bindHeaderView(int position, View convertView, ViewGroup parent) {
        ListItem data = (ListItem) getItem(position);

        // A given convertView came from a header row, because ListView recycles per item view
        // type.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__subscribe_category_item_header, parent, false);
        }

        ((CallalinImageView) convertView).loadUrl(data.data.toString(), R.drawable.toutiao__default_image);
        return convertView;
    }

    public final View bindContentView(int position, View convertView, ViewGroup parent) {
        ListItem data = (ListItem) getItem(position);

        View view = convertView;
        ContentHolder contentHolder;

        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__subscribe_category_item_content, parent, false);
            contentHolder = new ContentHolder(view);
        } else {
            // The ContentHolder constructor stored itself as the tag.
            contentHolder = (ContentHolder) view.getTag();
        }

        final TordaRiaEntity entity = (TordaRiaEntity) data.data;
        ImageLoader.display(entity.avatar, contentHolder.avatarView);
        // Name, summary and count text are rendered as HTML.
        contentHolder.nameView.setText(Html.fromHtml(entity.name));
        contentHolder.summaryView.setText(Html.fromHtml(entity.summary));
        String countDesc = DimensionUtils.formatCount(entity.subscriptionCount) + "订阅";
        contentHolder.subscribeCountView.setText(Html.fromHtml(countDesc));

        // Opens the account's page with incoming type subscribe_channel and logs an event naming
        // the row's category title.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TordaRiaPageActivity.startWithIncomingType(entity.tordaRiaId, "subscribe_channel");
                EventUtil.onEvent(String.format("头条-订阅频道-订阅号列表-%s模块-订阅号内容总次数", data.title));
            }
        });

        final long tordaRiaId = entity.tordaRiaId;
        final ContentHolder finalHolder = contentHolder;
        // Four modes from OpenWithToutiaoManager, tested in this order: available hands the button
        // to SubscribeButton; blocked or restricted hide it; otherwise the button is shown and
        // opens the account through TordaRiaBindCategory.
        if (OpenWithToutiaoManager.isSubscribeAvailable(CallalinConfig.getContext())) {
            new SubscribeButton(contentHolder.subscribeButton,
                    CallalinConfig.getCurrentActivity(),
                    4,
                    entity.tordaRiaId,
                    "subscribe_channel",
                    "头条-订阅频道-订阅号列表-搜索结果列表订阅总次数",
                    "头条-订阅频道-订阅号列表-搜索结果列表取消订阅总次数",
                    new SubscribeButton.EmptySubscribeListener() {
                        @Override
                        public void onBindDefault() {
                            // Default look: label, main red text, leading icon and selector
                            // background.
                            finalHolder.subscribeButton.setText("订阅");
                            finalHolder.subscribeButton.setTextColor(CallalinConfig.getCurrentActivity().getResources().getColor(R.color.toutiao__color_main_red_day));
                            Drawable disableDrawable = CallalinConfig.getCurrentActivity().getResources().getDrawable(R.drawable.toutiao__ic_subscribe_2);
                            finalHolder.subscribeButton.setCompoundDrawablesWithIntrinsicBounds(disableDrawable, null, null, null);
                            finalHolder.subscribeButton.setBackgroundResource(R.drawable.toutiao__subscribe_btn_selector_2);
                        }

                        @Override
                        public void onSubscribeCheckDone() {
                            // Look after the check: other label, grey text, no icon, different
                            // background.
                            finalHolder.subscribeButton.setText("查看");
                            finalHolder.subscribeButton.setTextColor(0xff666666);
                            finalHolder.subscribeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            finalHolder.subscribeButton.setBackgroundResource(R.drawable.toutiao__subscribed_select_bg_2);
                        }
                    });
        } else if (OpenWithToutiaoManager.isSubscribeBlocked(CallalinConfig.getContext())) {
            contentHolder.subscribeButton.setVisibility(View.GONE);
        } else if (OpenWithToutiaoManager.isSubscribeRestricted(CallalinConfig.getContext())) {
            contentHolder.subscribeButton.setVisibility(View.GONE);
        } else {
            contentHolder.subscribeButton.setVisibility(View.VISIBLE);
            contentHolder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindCategory category = new TordaRiaBindCategory(tordaRiaId);
                    // A cached category is shown directly; otherwise its request goes to
                    // openTrigger, which needs it to be a Trigger.
                    if (category.isCached()) {
                        category.loadAndShow();
                    } else {
                        OpenWithToutiaoManager.openTrigger(CallalinConfig.getContext(), (Trigger) category.createRequest());
                    }
                }
            });
        }
        return view;
    }

    public class ContentHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView summaryView;
        public TextView subscribeCountView;
        public TextView subscribeButton;

        public ContentHolder(View view) {
            avatarView = view.findViewById(R.id.imgv_avatar);
            nameView = view.findViewById(R.id.tordaria_name);
            summaryView = view.findViewById(R.id.tv_summary);
            subscribeCountView = view.findViewById(R.id.tv_subscribe_count);
            subscribeButton = view.findViewById(R.id.tv_subscribe);
            // Stored as the view's tag so bindContentView can fetch it when the view is reused.
            view.setTag(this);
        }
    }

    public class FooterHolder {
        public TextView changeButton;
        public TextView moreButton;

        public FooterHolder(View view) {
            changeButton = view.findViewById(R.id.change_data_view_change);
            moreButton = view.findViewById(R.id.change_data_view_more);
            // Stored as the tag for bindFooterView's reuse path.
            view.setTag(this);
        }
    }

    public final View bindFooterView(final int position, View convertView, ViewGroup parent) {
        final ListItem data = (ListItem) getItem(position);

        FooterHolder footerHolder;
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__subscribe_category_item_footer, parent, false);
            footerHolder = new FooterHolder(view);
        } else {
            footerHolder = (FooterHolder) view.getTag();
        }

        footerHolder.changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshCategory(position, data);
            }
        });

        footerHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full list for this category with its id, name and an event label, then
                // logs a click event named after the category.
                final TordaRiaInCategory category = (TordaRiaInCategory) data.data;
                String categoryName = category.categoryName;
                SubscribeMoreListActivity.launch(
                        CallalinConfig.getCurrentActivity(),
                        category.categoryId,
                        false,
                        categoryName,
                        "头条-订阅频道-订阅号列表-各模块-查看更多页面-申请入驻-点击总次数");
                EventUtil.onEvent(String.format("头条-订阅频道-订阅号列表-%s模块-查看更多-点击总次数", categoryName));
            }
        });

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the type values 0, 1 and 2, which ListView uses to keep separate recycle pools;
        // that keeps the getTag casts in the bind methods matching.
        return 3;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when refreshCategory changes row counts.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            return bindHeaderView(position, convertView, parent);
        }

        if (getItemViewType(position) == 1) {
            return bindContentView(position, convertView, parent);
        }

        if (getItemViewType(position) == 2) {
            return bindFooterView(position, convertView, parent);
        }
        // Reached only for a type outside 0-2, which neither the constructor nor refreshCategory
        // creates.
        return null;
    }
}
