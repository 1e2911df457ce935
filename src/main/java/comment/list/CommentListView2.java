/*
 * Binds a paged comment list for one topic and placeToken pair. fetchData asks
 * DianpingApi.fetchDianpingList for a page with reverse set to true, handleResponse parses it into
 * a FetchResponse, and calculateCursor takes the last item's id as the next cursor. A broadcast
 * receiver registered in the constructor inserts freshly published comments at the top and shows
 * or hides the operating dialog; release must run to unregister it. Flow ads are placed by
 * rebuildAdList once setAdList and then setJinghuaCount have been called, which shifts their
 * positions past the jinghua entries. The AdOptions are static and shared by every instance.
 */
package comment.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import comment.theme.ExerciseResultItem;
import comment.theme.DayUiConfig;
import app.list.contract.impl.AbstractDataListAdapter;
import app.list.contract.impl.FetchMoreBinder;
import lib.android.sdk.comment.adapter.CommentListAdapter;
import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import ad.flow.adapter.AdFlowAdapter;
import ad.flow.adapter.CommentAdUiConfig;
import app.option.AdOptionsCopier;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import comment.api.DianpingApi;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentConfig;
import cn.callalin.android.comment.fetchMore.impl.FetchMoreListViewDisplayImpl;
import cn.callalin.android.comment.reform.mvp.view.CommentItemView;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class CommentListView2 extends FetchMoreBinder<CommentListJsonData, CommentItemView> {
    public static final int AD_ID = 187;
    /**
     * Shared by all instances. It is built in the static block, and while it is non-null
     * setAdOptions merges new options into it instead of replacing it.
     */
    public static AdOptions adOptions;
    public String topic;
    public String placeToken;
    /**
     * True once the current adList has had its display orders shifted. setAdList clears it when
     * handed a different list, so each list is adjusted at most once.
     */
    public boolean hadAdjust;
    public boolean adLoaded = false;
    public boolean autoLoadAd = true;
    // 精华评论的条数，因为插入广告的时候要用到，最终插入的位置是按照总条数来定的，普通的点评要加上精华评论条目数才是正常的
    public int jinghuaCount = -1;
    /**
     * The ad handlers last given to setAdList; rebuildAdList sorts this very list in place.
     */
    public List<AdItemHandler> adList;
    /**
     * setUIConfig compares this field and lastTimeAdItemFlowUIConfig by reference to skip
     * reapplying an unchanged theme. loadAd falls back to a DayUiConfig when
     * lastTimeAdItemFlowUIConfig is null.
     */
    public ExerciseResultItem lastTimeConfig;
    public CommentAdUiConfig lastTimeAdItemFlowUIConfig;

    static {
        // Forces the flow style here; setAdOptions later re-forces both the style and AD_ID on
        // whatever options it receives.
        AdOptions.Builder builder = new AdOptions.Builder(AD_ID);
        builder.setStyle(AdOptions.Style.FLOW);
        adOptions = builder.build();
    }

    public CommentListView2(Context context, String placeToken, String topic) {
        this(context, placeToken, topic, new CommentListAdapter(context));
    }

    public CommentListView2(Context context, String placeToken, String topic, CommentListAdapter adapter) {
        super(context, adapter);
        this.placeToken = placeToken;
        this.topic = topic;
        // Listens for the success, end and start comment actions on the context from
        // CallalinConfig, so the receiver stays registered until release unregisters it.
        IntentFilter intentFilter = new IntentFilter("cn.callalin.android.comment.ACTION_COMMENT_SUCCESS");
        intentFilter.addAction("cn.callalin.android.comment.ACTION_COMMENT_END");
        intentFilter.addAction("cn.callalin.android.comment.ACTION_COMMENT_START");
        CallalinConfig.getContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * Assigned by its field initializer, which runs before the constructor body registers it.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("__topic__");
            String placeToken = intent.getStringExtra("__place_token__");

            // Broadcasts for any other topic or placeToken are dropped.
            if (!CommentListView2.this.topic.equals(topic) || !CommentListView2.this.placeToken.equals(placeToken)) {
                return;
            }

            if ("cn.callalin.android.comment.ACTION_COMMENT_SUCCESS".equals(intent.getAction())) {
                // A success broadcast without the serialized comment is ignored.
                CommentListJsonData commentListJsonData = (CommentListJsonData) intent.getSerializableExtra("__comment_list_jsondata__");
                if (commentListJsonData == null) {
                    return;
                }
                final AbstractDataListAdapter abstractDataListAdapter = (AbstractDataListAdapter) CommentListView2.this.getAdapter();
                // The new comment goes to position 0 unless onPublishCommentSuccess returns true
                // to say it handled the comment; the version in this class returns false.
                if (!CommentListView2.this.onPublishCommentSuccess(commentListJsonData)) {
                    abstractDataListAdapter.getDataList().add(0, commentListJsonData);
                    abstractDataListAdapter.notifyDataSetChanged();
                }
            }
            // The start and end actions toggle the operating indicator. They are matched ignoring
            // case, while the success action is matched exactly.
            if ("cn.callalin.android.comment.ACTION_COMMENT_START".equalsIgnoreCase(intent.getAction())) {
                CommentListView2.this.showOperating();
            }
            if ("cn.callalin.android.comment.ACTION_COMMENT_END".equalsIgnoreCase(intent.getAction())) {
                CommentListView2.this.hideOperating();
            }
        }
    };

    public static AdOptions getAdOptions() {
        return adOptions;
    }

    /**
     * 加入广告插入，需要按照最终总列表来设置
     * 所以，如果要设置这个，必须先调用{@link #setJinghuaCount(int)}
     */
    private void rebuildAdList(List<AdItemHandler> adItemHandlers) {
        // Only setJinghuaCount calls this method, so jinghuaCount already holds the caller's value
        // when the offsets below are computed.
        if (adItemHandlers == null) {
            return;
        }
        // 从低到高（按照displayOrder的升序）排序
        Collections.sort(adItemHandlers, new Comparator<AdItemHandler>() {
            @Override
            public int compare(AdItemHandler lhs, AdItemHandler rhs) {
                // The explicit three-way compare cannot overflow the way subtracting two ints
                // could.
                return lhs.getDisplayOrder() > rhs.getDisplayOrder() ? 1 : (lhs.getDisplayOrder() < rhs.getDisplayOrder() ? -1 : 0);
            }
        });
        // Stays null for an empty list, in which case the adapter is handed null rather than an
        // empty list.
        List<AdItemHandler> newAdList = null;
        if (CollectionUtils.isNotEmpty(adItemHandlers)) {
            // A copy, so the removals below leave adList itself intact apart from its new sort
            // order.
            newAdList = new ArrayList<AdItemHandler>(adItemHandlers);
            // 为了确保只处理一次，加这么个判断
            if (!hadAdjust) {
                // adjust起始插入位置
                int remove = 0;
                Iterator<AdItemHandler> iterator = newAdList.iterator();
                // The removal threshold grows by one with each removal. Example: with jinghuaCount
                // 2 and orders 1, 3, 5, 8, order 1 is at most 0+2 and is removed (remove 1). Order
                // 3 is at most 1+2 and is removed (remove 2). Orders 5 and 8 exceed 2+2 and stay.
                while (iterator.hasNext()) {
                    AdItemHandler item = iterator.next();
                    // 如果广告位排在了精华之前，就移除；一般来说是不会
                    if (item.getDisplayOrder() <= remove + jinghuaCount) {
                        remove++;
                        iterator.remove();
                    }
                }
                // 加之前的广告删除，要把正确的位置计算正确
                remove = remove + jinghuaCount;
                int n = 0;
                // Continuing the example, remove becomes 4, so order 5 becomes 5-4-0 = 1 and order
                // 8 becomes 8-4-1 = 3. The new value is written to each handler's AdItem.
                for (AdItemHandler adItemHandler : newAdList) {
                    // 各种叠加，一层层从下往上调整；如果不减n，那么后一个就会在正确位置之上一个位置
                    adItemHandler.getAdItem().setDisplayOrder(adItemHandler.getDisplayOrder() - remove - n++);
                }
                hadAdjust = true;
            }
        }
        // Cast to CommentListAdapter, which must therefore also be an AdFlowAdapter. The adapter
        // receives the copy even on a repeat call where the adjustment was skipped.
        AdFlowAdapter adapter = (CommentListAdapter) getAdapter();
        if (adapter != null) {
            adapter.onAdLoaded(newAdList);
        }
    }

    public static void setAdOptions(AdOptions options) {
        // Null options leave the current shared options untouched.
        if (options == null) {
            return;
        }
        if (adOptions == null) {
            adOptions = options;
        } else {
            // Keeps the existing shared object and hands it to AdOptionsCopier.copy together with
            // the new options, instead of swapping the reference.
            AdOptionsCopier.copy(options, adOptions);
        }
        // Style and ad id are set again afterwards, so whatever the caller passed, the shared
        // options stay FLOW with AD_ID.
        adOptions.setStyle(AdOptions.Style.FLOW);
        adOptions.setAdId(AD_ID);
    }

    /**
     * Appends to the end of the adapter's list; comments arriving by broadcast go to the top
     * instead.
     */
    public void addDataList(List<CommentListJsonData> jsonDataList) {
        final CommentListAdapter commentListAdapter = (CommentListAdapter) CommentListView2.this.getAdapter();
        commentListAdapter.getDataList().addAll(jsonDataList);
        commentListAdapter.notifyDataSetChanged();
    }

    public void addHeader(View headerView) {
        final AbstractDataListAdapter abstractDataListAdapter = (AbstractDataListAdapter) getAdapter();
        abstractDataListAdapter.addHeaderView(headerView);
        abstractDataListAdapter.notifyDataSetChanged();
    }

    @Override
    public String calculateCursor(List<CommentListJsonData> datas) {
        // datas must be non-empty, because on an empty list get throws IndexOutOfBoundsException.
        CommentListJsonData temp = datas.get(datas.size() - 1);
        return String.valueOf(temp.getId());
    }

    @Override
    public ApiResponse fetchData(ValueHolder value) throws Exception {
        // Builds a new client for each page request from the current placeToken, so values changed
        // by reset or the setters take effect on the next fetch.
        DianpingApi service = new DianpingApi(placeToken);
        return service.fetchDianpingList(placeToken, topic, true, value);
    }

    public List<CommentListJsonData> getDataList() {
        return ((CommentListAdapter) getAdapter()).getDataList();
    }

    public String getPlaceToken() {
        return placeToken;
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public FetchResponse<CommentListJsonData> handleResponse(ApiResponse response) {
        try {
            // On any parse failure the stack trace is printed and an empty page with hasMore false
            // is returned. This ends paging instead of propagating the error.
            return response.parseFetchMoreResponse(CommentListJsonData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final FetchResponse<CommentListJsonData> res = new FetchResponse<CommentListJsonData>();
        res.setList(new ArrayList<CommentListJsonData>());
        res.setHasMore(false);
        return res;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChange(boolean scrollable, final int firstVisibleItem) {
        throw null;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void loadAd(AdOptions options) {
        // Cleared here and set again only through setAdLoaded.
        adLoaded = false;
        setAdOptions(options);
        // Keeps the last ad theme, or a new DayUiConfig when none was set, and puts it on the
        // shared options before the adapter loads.
        lastTimeAdItemFlowUIConfig = lastTimeAdItemFlowUIConfig == null ? new DayUiConfig() : lastTimeAdItemFlowUIConfig;
        adOptions.setUIConfig(lastTimeAdItemFlowUIConfig);
        AdFlowAdapter adapter = (AbstractDataListAdapter) getAdapter();
        // With autoLoadAd false, the options are prepared but the adapter is not asked to load.
        if (autoLoadAd) {
            adapter.loadAd();
        }
    }

    public void release() {
        // Teardown runs inside a Runnable handed to ToastUtils.post. The dialog is hidden and the
        // receiver unregistered only while the receiver is still set, so a second release skips
        // them, although the adapter's release is called again.
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                if (CommentListView2.this.receiver != null) {
                    getDialogDisplay().hide();
                    CallalinConfig.getContext().unregisterReceiver(CommentListView2.this.receiver);
                }
                CommentListView2.this.receiver = null;
                ((AbstractDataListAdapter) CommentListView2.this.getAdapter()).release();
            }
        });
    }

    /**
     * A null config keeps the current topic and placeToken. Paging restarts with hasMore true and
     * no cursor, and the adapter data is cleared; adList and hadAdjust are left as they are.
     */
    public void reset(CommentConfig config) {
        if (config != null) {
            CommentListView2.this.topic = config.getTopic();
            CommentListView2.this.placeToken = config.getPlaceToken();
        }

        CommentListView2.this.adLoaded = false;
        CommentListView2.this.setHasMore(true);
        CommentListView2.this.setCursor(null);
        CommentListView2.this.getAdapter().clearData();
    }

    public void setAdList(List<AdItemHandler> adItemHandlers) {
        // Compared by reference: passing the same list again keeps hadAdjust, so its orders are
        // not shifted twice, while a different list is adjusted on the next setJinghuaCount.
        if (adItemHandlers != adList) {
            hadAdjust = false;
        }
        adList = adItemHandlers;
    }

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }

    public void setAutoLoadAd(boolean autoLoadAd) {
        this.autoLoadAd = autoLoadAd;
    }

    /**
     * 保存精华评论数量，等于0也要设置
     */
    public void setJinghuaCount(int jinghuaCount) {
        // Triggers rebuildAdList, so setAdList must come first for the ads to be placed.
        this.jinghuaCount = jinghuaCount;
        rebuildAdList(adList);
    }

    public void setPlaceToken(String placeToken) {
        this.placeToken = placeToken;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUIConfig(ExerciseResultItem config, CommentAdUiConfig adItemFlowUIConfig, boolean shouldRefresh) {
        // Skips all work when both configs are the same objects as last time. Otherwise config
        // must be non-null, since its colors are read directly.
        if (lastTimeConfig == config && adItemFlowUIConfig == lastTimeAdItemFlowUIConfig) {
            return;
        }
        lastTimeConfig = config;
        this.lastTimeAdItemFlowUIConfig = adItemFlowUIConfig;
        ListView listView = (ListView) ((FetchMoreListViewDisplayImpl) this.getListViewDisplay()).getRefreshableView();
        listView.setDivider(new ColorDrawable(config.getDividerColor()));
        listView.setDividerHeight(0);
        listView.setBackgroundColor(config.getBackgroundColor());
        CommentListAdapter commentListAdapter = (CommentListAdapter) this.getAdapter();
        commentListAdapter.setUIConfig(config);
        // The ad theme goes to the static options, so it applies to every instance.
        updateAdUIConfig(adItemFlowUIConfig);
        // The list view colors above apply either way; only the adapter redraw depends on
        // shouldRefresh.
        if (shouldRefresh) {
            commentListAdapter.notifyDataSetChanged();
        }
    }

    public void setZanVisible(boolean visible) {
        CommentListAdapter adapter = (CommentListAdapter) getAdapter();
        adapter.setZanVisible(visible);
        adapter.notifyDataSetChanged();
    }

    public void updateAdUIConfig(CommentAdUiConfig adItemFlowUIConfig) {
        // Does nothing while the shared options are null.
        if (adOptions != null) {
            adOptions.setUIConfig(adItemFlowUIConfig);
        }
    }

    /**
     * Called for each matching success broadcast. Returning true stops the default insertion at
     * the top of the list, and this class always returns false.
     */
    public boolean onPublishCommentSuccess(CommentListJsonData commentListJsonData) {
        return false;
    }
}
