/*
 * Shows search suggestions for a typed keyword as a list that hides itself when there is nothing
 * to show. showSuggestions either reuses the current SuggestWordsAdapter or creates one. On every
 * call it installs a click handler and a scroll handler. The click handler forwards the tapped
 * entity to an OnSuggestClickListener and hides the list unless showViewAfterClick is set. The
 * scroll handler hides the soft keyboard when a finger-drag starts. The adapter picks one of three
 * row layouts from each entity's type (brand header, empty tip, or plain suggestion) and marks the
 * keyword in red through an HTML font tag.
 */
package cn.callalin.android.qichetoutiao.lib.search.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.core.util.ScreenUtils;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.CollectionUtils;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;
import webview.router.UrlRouterHolder;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.eventnotify.EventProperties;
import cn.callalin.android.qichetoutiao.lib.search.entity.SuggestWordsEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.Collection;
import java.util.List;

public class SuggestWordsView extends ListView {
    /**
     * Defaults to false, so each item click hides the list unless a caller turns this on.
     */
    public boolean showViewAfterClick;

    /**
     * 设置点击后，是否关闭自己的View
     *
     * @param showViewAfterClick true:点击后不关闭View
     *                           false：点击后关闭View
     */
    public void setShowViewAfterClick(boolean showViewAfterClick) {
        this.showViewAfterClick = showViewAfterClick;
    }

    public SuggestWordsView(Context context) {
        super(context);
    }

    public SuggestWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuggestWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SuggestWordsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void showSuggestions(final List<SuggestWordsEntity> suggestions, String keyword, final OnSuggestClickListener listener) {
        // A null or empty list only hides the view: the adapter and listeners stay as they were,
        // so an existing adapter keeps its previous rows.
        if (CollectionUtils.isEmpty((Collection<?>) suggestions)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // A reused adapter refills its own list in place; a new adapter keeps a reference to the
        // suggestions list given here.
        if (getAdapter() instanceof SuggestWordsAdapter) {
            ((SuggestWordsAdapter) getAdapter()).updateEntities(suggestions, keyword);
        } else {
            setAdapter(new SuggestWordsAdapter(suggestions, getContext(), keyword));
        }

        // The listener is replaced on each call, so it always captures the latest suggestions list
        // and callback.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up in the suggestions argument rather than the adapter, which
                // holds the same items in the same order after updateEntities; no header views are
                // added in this class, so position maps straight to an index.
                SuggestWordsEntity suggestWordsEntity = suggestions.get(position);
                if (listener != null) {
                    listener.onSuggestClick(view, suggestWordsEntity, position);
                }
                if (!showViewAfterClick) {
                    setVisibility(GONE);
                }
                // Counted once per item click, whether or not the list is then hidden.
                EventUtil.onEvent("搜索-搜索列表页-联想列表-内容点击总次数");
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the start of a finger-driven scroll hides the keyboard; flings and idle
                // states leave it alone, so the keyboard no longer covers the rows the user is
                // dragging through.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    app.base.lib.saturn.owners.util.KeyboardUtil.hideSoftInput(SuggestWordsView.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Counted on every non-empty call, including calls that only refresh an existing adapter.
        EventUtil.onEvent("搜索列表-列表联想列表-出现展示总次数");
    }

    public interface OnSuggestClickListener {
        /**
         * idx is the clicked row's position, which is also its index in the suggestions list.
         */
        void onSuggestClick(View view, SuggestWordsEntity entity, int idx);
    }

    @SuppressLint("SetTextI18n")
    public static class SuggestWordsAdapter extends BaseAdapter {
        /**
         * Entity types that match neither constant fall through to the ordinary suggestion layout.
         */
        private static final int TYPE_BRAND = 1;    //品牌
        private static final int TYPE_EMPTY = 2;    //无数据

        public final Context context;
        public final List<SuggestWordsEntity> entities;
        /**
         * The keyword wrapped in a red font tag; bindSuggestionItem swaps it in for every match of
         * keyword. It is rebuilt by setKeyword so it never drifts from keyword.
         */
        public String highlightHtml;
        public String keyword;

        public SuggestWordsAdapter(List<SuggestWordsEntity> entities, Context context, String keyword) {
            this.entities = entities;
            this.context = context;
            setKeyword(keyword);
        }

        public final void setKeyword(String keyword) {
            this.keyword = keyword;
            // For keyword "宝马" this yields <font color='red'>宝马</font>, which Html.fromHtml later
            // renders in red.
            highlightHtml = "<font color='red'>" + keyword + "</font>";
        }

        /**
         * Clears and refills the list passed to the constructor, then notifies the ListView; the
         * keyword is set first so the rows redrawn by the notify use the new highlight.
         */
        public void updateEntities(List<SuggestWordsEntity> suggestions, String keyword) {
            setKeyword(keyword);
            if(CollectionUtils.isNotEmpty(entities)){
                entities.clear();
            }
            entities.addAll(suggestions);
            notifyDataSetChanged();
        }

        @Override
        public int getViewTypeCount() {
            // getItemViewType returns entity.type as is, and ListView files recycled views by that
            // value, so every type must lie in 0..2 to stay within this count.
            return 3;
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across updates.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return entities.get(position).type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // A recycled convertView always comes from the same type's scrap pile, so inflating
            // only when it is null still gives the right layout.
            if (convertView == null) {
                switch (type) {
                    case TYPE_BRAND:
                        convertView = LayoutInflater.from(context).inflate(R.layout.toutiao__search_item_suggest_header, parent, false);
                        break;
                    case TYPE_EMPTY:
                        convertView = LayoutInflater.from(context).inflate(R.layout.toutiao__search_item_suggest_empty, parent, false);
                        break;
                    default:
                        convertView = LayoutInflater.from(context).inflate(R.layout.toutiao__search_item_suggest_view, parent, false);
                        break;
                }
            }
            // Binding runs for both new and recycled views, so every bind method must reset each
            // field it touches.
            switch (type) {
                case TYPE_BRAND:
                    bindBrandItem(position, convertView);
                    break;
                case TYPE_EMPTY:
                    bindEmptyView(convertView);
                    break;
                default:
                    bindSuggestionItem(position, convertView);
                    break;
            }
            return convertView;
        }

        public final void bindEmptyView(View convertView) {
            final ImageView tipsImg = (ImageView) convertView.findViewById(R.id.tips_image);
            final TextView tipsText = (TextView) convertView.findViewById(R.id.tips_text);
            // The message is chosen from connectivity at bind time: no connection shows the
            // no-network tip, otherwise the no-data tip.
            if (!NetworkUtils.isNetworkConnected()) {
                tipsImg.setImageResource(R.drawable.toutiao__ic_no_net);
                tipsText.setText("网络暂不可用");
            } else {
                tipsImg.setImageResource(R.drawable.toutiao__search_no_data);
                tipsText.setText("没有相关数据");
            }
            // Stretches the empty row to fill the screen below the title bar and status bar, e.g.
            // 1920 px screen − 144 px title bar − 72 px status bar = 1704 px minimum height.
            convertView.setMinimumHeight(
                    convertView.getResources().getDisplayMetrics().heightPixels -
                            convertView.getResources().getDimensionPixelSize(R.dimen.core__title_bar_height)
                            - ScreenUtils.getStatusBarHeight());
        }

        public final View bindBrandItem(int position, View convertView) {
            SuggestWordsEntity suggestWordsEntity = entities.get(position);
            TextView titleView = (TextView) convertView.findViewById(R.id.title);
            titleView.setText(suggestWordsEntity.brandEntity.brandName);

            ImageView logoView = (ImageView) convertView.findViewById(R.id.logo);
            // The logo is loaded with image options built from 50 dp converted to pixels.
            ImageLoader.display(suggestWordsEntity.brandEntity.logo, logoView, ImageLoader.optionsWithoutError(DimensionUtils.dipToPx(50.0f)));

            TextView tipsView = (TextView) convertView.findViewById(R.id.tips);
            Integer seriesCount = suggestWordsEntity.brandEntity.seriesCount;
            // A missing or non-positive count clears the text so a recycled row cannot keep an
            // earlier count; 12 shows as "12款".
            if (seriesCount != null && seriesCount > 0) {
                tipsView.setText(seriesCount + "款");
            } else {
                tipsView.setText("");
            }
            return convertView;
        }

        public final View bindSuggestionItem(int position, View convertView) {
            final SuggestWordsEntity entity = entities.get(position);
            TextView titleView = (TextView) convertView.findViewById(R.id.title);
            // An empty word hides the new-arrival badge, ask-price button and tips view, then
            // returns.
            if (StringUtils.isEmpty(entity.word)) {
                // Clearing the title keeps a recycled row from showing the previous word.
                titleView.setText("");
                convertView.findViewById(R.id.tv_new_arrive).setVisibility(GONE);
                View emptyAskPriceView = convertView.findViewById(R.id.tvAskPrice);
                emptyAskPriceView.setVisibility(GONE);
                emptyAskPriceView.setOnClickListener(null);
                convertView.findViewById(R.id.tips).setVisibility(GONE);
                return convertView;
            }
            // Replaces every occurrence of the keyword, so with keyword "宝马" the word "宝马X5"
            // becomes <font color='red'>宝马</font>X5; any markup already inside the word is also
            // parsed by fromHtml.
            String word = entity.word.replace(keyword, highlightHtml);
            titleView.setText(Html.fromHtml(word));

            TextView newArrivalView = (TextView) convertView.findViewById(R.id.tv_new_arrive);
            // A null newArrival counts as false.
            if (entity.newArrival != null && entity.newArrival) {
                newArrivalView.setVisibility(VISIBLE);
            } else {
                newArrivalView.setVisibility(GONE);
            }

            TextView askPriceView = (TextView) convertView.findViewById(R.id.tvAskPrice);
            // The ask-price button appears only when an inquire link exists. Its listener is
            // cleared otherwise so a recycled row cannot open a stale link.
            if (StringUtils.isEmpty(entity.inquire)) {
                askPriceView.setVisibility(GONE);
                askPriceView.setOnClickListener(null);
            } else {
                askPriceView.setVisibility(VISIBLE);
                askPriceView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click records the series id with the event before routing to the
                        // inquire link.
                        EventUtil.recordEvent("搜索-搜索列表页-联想列表-询价点击总次数", buildEventProperties(entity.seriesId));
                        UrlRouterHolder.open(entity.inquire);
                    }
                });
            }
            TextView tipsView = (TextView) convertView.findViewById(R.id.tips);
            // Tips are always hidden on plain suggestion rows; only brand rows fill them.
            tipsView.setVisibility(GONE);
            return convertView;
        }

        /**
         * Fills in the fixed page name and section for suggestion-list events, plus the clicked
         * series id.
         */
        public final EventProperties buildEventProperties(long seriesId) {
            EventProperties eventProperties = new EventProperties();
            eventProperties.page = new EventProperties.PropertiesPage();
            eventProperties.page.name = "搜索";
            eventProperties.page.section = "联想列表";
            eventProperties.event = new EventProperties.PropertiesEvent();
            eventProperties.event.seriesId = seriesId;
            return eventProperties;
        }
    }
}
