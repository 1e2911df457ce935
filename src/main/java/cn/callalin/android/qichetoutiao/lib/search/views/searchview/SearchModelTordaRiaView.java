/*
 * Renders the subscription-account block of a search result page inside SearchModelBaseView, sized
 * by getColumnCount 1 and getRowCount 3, beneath a keyword title bar. The base view's entity field
 * supplies both the keyword for the title and the rows, which getItems and createItemView each
 * read from searchTordaRiaEntity.itemList. Each row binds a SubscribeButton for its account.
 * Tapping a row opens TordaRiaPageActivity, and the title's more link opens
 * SubscribeMoreListActivity.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.news.category.SubscribeButton;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.search.SubscribeMoreListActivity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchTordaRiaEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.tordaria.TordaRiaPageActivity;

import java.util.List;

/**
 * 搜索-自媒体号组件
 */
public class SearchModelTordaRiaView extends SearchModelBaseView<SearchTordaRiaEntity.SearchTordaRiaItemEntity> {

    public SearchModelTordaRiaView(Context context) {
        super(context);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        if (entity == null) {
            return null;
        }
        // Reuses the passed view when one is given, so that view must already be a
        // SearchModelTitleView or the cast below fails.
        View titleView = view == null ? createTitleView() : view;
        SearchModelTitleView title = (SearchModelTitleView) titleView;
        // The keyword is HTML-escaped before it is wrapped in red font markup, so characters such
        // as < or & in the query show literally; String.valueOf makes a null keyword read as null.
        Spanned text = Html.fromHtml("<font color='red'>" + Html.escapeHtml(String.valueOf(entity.keywords)) + "</font>_相关订阅号");
        title.getTitle().setText(text);
        title.getMore().setVisibility(View.VISIBLE);
        title.getMore().setText("更多");
        title.getMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeMoreListActivity.start(getContext(),"头条-订阅频道-订阅号列表-搜索列表-申请入驻-点击总次数");
            }
        });
        return titleView;
    }

    @Override
    public List<SearchTordaRiaEntity.SearchTordaRiaItemEntity> getItems(ArticleListEntity entity) {
        if (entity == null) {
            // A null entity yields a null list rather than an empty one.
            return null;
        }

        // When entity is non-null, searchTordaRiaEntity is expected to be set too.
        return entity.searchTordaRiaEntity.itemList;
    }

    @Override
    public boolean isTopLineVisible() {
        return true;
    }

    @Override
    public void initContent() {

    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getRowCount() {
        return 3;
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
    public View createHeaderView(View headerView, ViewGroup parent) {
        return null;
    }

    @NonNull
    @Override
    public View createItemView(final SearchTordaRiaEntity.SearchTordaRiaItemEntity itemEntity, int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            // Inflates only when no recycled row is passed in; a reused row keeps its old content,
            // so every view below is rebound on each call.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__item_search_subscribe, parent, false);
        }
        ImageView iconView = itemView.findViewById(R.id.we_media_icon);
        final TextView subscribeView = itemView.findViewById(R.id.we_media_subscribe);
        TextView titleView = itemView.findViewById(R.id.we_media_title);
        TextView descView = itemView.findViewById(R.id.we_media_desc);
        TextView numberView = itemView.findViewById(R.id.we_media_number);

        //头像
        ImageLoader.display(itemEntity.avatar, iconView);

        //订阅按钮
        SubscribeButton.EmptySubscribeListener listener = null;
        // When the open-with check on the app context returns true, listener stays null and the
        // SubscribeButton gets no callbacks; otherwise it logs an analytics event on each
        // subscribe result and hides the button on onBindDefault.
        if (!OpenWithToutiaoManager.isOpenWithToutiao(CallalinConfig.getContext())) {
            listener = new SubscribeButton.EmptySubscribeListener() {
                @Override
                public void onSubscribeResult(boolean subscribe) {
                    EventUtil.onEvent("搜索-搜索结果页-自媒体号模块-订阅总次数");
                }

                @Override
                public void onClick(View view) {
                }

                @Override
                public void onBindDefault() {
                    // subscribeView is declared final so this anonymous listener can capture it.
                    subscribeView.setVisibility(View.GONE);
                }

                @Override
                public void onSubscribeCheckDone() {
                }

                @Override
                public boolean shouldInterceptClick() {
                    return false;
                }

                @Override
                public void onInterceptedClick() {
                }
            };
        }
        // A new SubscribeButton is bound on every call, including for recycled rows, so it always
        // reflects this item's tordaRiaId.
        new SubscribeButton(subscribeView, CallalinConfig.getCurrentActivity(), 4, itemEntity.tordaRiaId, "normal_search", "搜索结果-全部-订阅号-订阅点击总次数", "", listener);

        // Name and summary are parsed as HTML, so any markup in them renders as styling rather
        // than text.
        titleView.setText(Html.fromHtml(itemEntity.name));
        descView.setText(Html.fromHtml(itemEntity.summary));

        // A null count hides the field; otherwise visibility is set back to VISIBLE, because the
        // row may be recycled from one where it was hidden, and the formatted number is shown in
        // red followed by 订阅.
        if (itemEntity.subscriptionCount == null) {
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(Html.fromHtml("<font color='red'>" + DimensionUtils.formatNumber(itemEntity.subscriptionCount, "") + "</font>订阅"));
        }

        View bottomView = itemView.findViewById(R.id.bottom_line);
        // Hides the divider only for the item at the last index of the entity's full itemList, and
        // INVISIBLE keeps its space so row heights stay equal; entity and its searchTordaRiaEntity
        // are read directly, so both must be non-null here.
        if (position == entity.searchTordaRiaEntity.itemList.size() - 1) {
            bottomView.setVisibility(View.INVISIBLE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }

        return itemView;
    }

    @Override
    public void onItemClick(SearchTordaRiaEntity.SearchTordaRiaItemEntity item, View view, int position) {
        EventUtil.onEvent("搜索-搜索结果页-自媒体号模块-内容点击总次数");
        // Opens the account page with the same normal_search source tag that is passed to the
        // SubscribeButton.
        TordaRiaPageActivity.startWithIncomingType(item.tordaRiaId, "normal_search");
    }
}
