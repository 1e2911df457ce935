/*
 * Shows the car owner community's zone tab: a row of four entry icons, a list of suggested tags
 * and a history section. On each resume the fragment asks CommunityDataService to load data, and
 * the result comes back through onLoaded, which fills the suggestion list and the history holder.
 * Tapping the series or area icon sets historyLoaded and starts a selection through
 * SelectCarHandler or SelectCityHandler. The matching result callback opens a tag detail page only
 * while that flag is set, then clears it. The views bound in onViewCreated2 must exist before any
 * load result is rendered.
 */
package app.saturn.owner.home;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import webview.router.UrlRouterHolder;
import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.ad.viewutil.ViewUtils;
import app.saturn.stats.SaturnStats;
import saturn.model.StringPair;
import app.saturn.navigation.SaturnRouter;
import app.select.flow.ActivityResultHandler;
import app.select.flow.SelectCarHandler;
import app.select.flow.SelectCityHandler;
import app.select.model.SelectedCar;
import app.debug.tools.ImageLoader;
import owners.config.ConfigManager;
import app.owners.home.listener.ChannelHistoryView;
import app.ui.card.adapter.CardPresenterAdapter;
import app.ui.card.fragment.BaseRootFragment;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.view.ChannelLikeView;
import cn.callalin.android.saturn.owners.home.data.CommunityDataService;

import java.util.List;

public class CarOwnerCommunityFragment extends BaseRootFragment implements CommunityDataService.LoadCallback {

    /**
     * Created in onCreate and used by onResume, which passes this fragment as the callback that
     * receives onLoaded.
     */
    public CommunityDataService dataService;

    /**
     * Built with the fragment; its result callback is attached in onViewCreated2 and it is
     * released in onDestroy.
     */
    public SelectCarHandler seriesFetcher = new SelectCarHandler();
    /**
     * Built with the fragment, like seriesFetcher; tagCallback is attached in onViewCreated2 and
     * it is released in onDestroy.
     */
    public SelectCityHandler tagModel = new SelectCityHandler(false);
    /**
     * Written only by the series icon click, where it is set to 1 and passed to setMaxCount before
     * the selection launches.
     */
    public int selectedType;
    // True while a selection started from the icons is pending.
    public boolean historyLoaded = false;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_car_owner_community;
    }

    /**
     * Finds the tapped icon by comparing the view against the four icon fields, so it only matches
     * after initIcons has assigned them. The series and area icons start a selection; the topic
     * and rank icons open a URL through UrlRouterHolder instead.
     */
    public View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == carSeriesIcon) {
                selectedType = 1;
                seriesFetcher.setMaxCount(selectedType);
                // The flag is set before launch so that seriesCallback accepts the result that
                // comes back; otherwise the result would be dropped.
                historyLoaded = true;
                seriesFetcher.launch();
                SaturnStats.recordEvent("专区Tab页-车系-点击");

            } else if (v == areaIcon) {
                // As with the series icon, the flag must be set before startSelect for tagCallback
                // to act on the chosen entry.
                historyLoaded = true;
                tagModel.startSelect();
                SaturnStats.recordEvent("专区Tab页-地区-点击");

            } else if (v == topicIcon) {
                String url = "http://nav.example/subject/home";
                UrlRouterHolder.open(Uri.parse(url).buildUpon().build().toString());
                SaturnStats.recordEvent("专区Tab页-主题-点击");

            } else if (v == rankIcon) {
                // The rank URL is read from ConfigManager on each tap rather than being fixed
                // here.
                UrlRouterHolder.open(ConfigManager.getInstance().getRankUrl());
            }
        }
    };

    public LinearLayout iconsContainer;
    public LinearLayout carSeriesIcon, areaIcon, topicIcon, rankIcon;
    /**
     * Each icon inflates the same item layout, gets its own label and image, and shares
     * iconClickListener. The container is cleared before the four icons are added so that a second
     * call does not duplicate them; iconsContainer must already be set.
     */
    public final void initIcons() {
        carSeriesIcon = (LinearLayout) ViewUtils.inflate(getContext(), R.layout.saturn__home_community_icon_item);
        ((TextView)carSeriesIcon.findViewById(R.id.name)).setText("车系");
        ((ImageView)carSeriesIcon.findViewById(R.id.icon)).setImageResource(R.drawable.saturn__ic_car_owner_series);

        areaIcon = (LinearLayout) ViewUtils.inflate(getContext(), R.layout.saturn__home_community_icon_item);
        ((TextView)areaIcon.findViewById(R.id.name)).setText("地区");
        ((ImageView)areaIcon.findViewById(R.id.icon)).setImageResource(R.drawable.saturn__ic_car_owner_diqu);

        topicIcon = (LinearLayout) ViewUtils.inflate(getContext(), R.layout.saturn__home_community_icon_item);
        ((TextView)topicIcon.findViewById(R.id.name)).setText("主题");
        ((ImageView)topicIcon.findViewById(R.id.icon)).setImageResource(R.drawable.saturn__ic_car_owner_zhuti);

        rankIcon = (LinearLayout) ViewUtils.inflate(getContext(), R.layout.saturn__home_community_icon_item);
        ((TextView)rankIcon.findViewById(R.id.name)).setText("排行榜");
        ((ImageView)rankIcon.findViewById(R.id.icon)).setImageResource(R.drawable.saturn__owner_icon_rangking);

        carSeriesIcon.setOnClickListener(iconClickListener);
        areaIcon.setOnClickListener(iconClickListener);
        topicIcon.setOnClickListener(iconClickListener);
        rankIcon.setOnClickListener(iconClickListener);

        // Without this, calling initIcons again would append a second set of icons after the
        // first.
        iconsContainer.removeAllViews();
        iconsContainer.addView(carSeriesIcon);
        iconsContainer.addView(areaIcon);
        iconsContainer.addView(topicIcon);
        iconsContainer.addView(rankIcon);

        // Width splitting is deferred to a layout listener because the container has no measured
        // width yet at this point.
        adjustIconWidths();
    }

    // Splits the container width evenly between the icons once it has been measured.
    public final void adjustIconWidths() {
        // The listener stays registered through layout passes that report zero width or no
        // children. It removes itself only after it has applied the widths once, so later layouts
        // do not resize the icons again.
        iconsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int iconContainerWidthPixels = iconsContainer.getMeasuredWidth();
                if (iconContainerWidthPixels > 0 && iconsContainer.getChildCount() > 0) {
                    // Integer division: a 1080 px container with 4 icons gives each icon 270 px,
                    // while 1083 px also gives 270 px and leaves 3 px unassigned.
                    int averageWidth = iconContainerWidthPixels / iconsContainer.getChildCount();
                    for (int i = 0; i < iconsContainer.getChildCount(); i++) {
                        View child = iconsContainer.getChildAt(i);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        if (params == null) {
                            // A child with no layout params gets wrap-content params (-2) here, so
                            // only the width assignment below changes it.
                            params = new LinearLayout.LayoutParams(-2, -2);
                        }
                        params.width = averageWidth;
                        child.setLayoutParams(params);
                    }
                    iconsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    public ListView likeList;
    public ViewGroup likeContainer;
    /**
     * Uses a single view type: every row is a ChannelLikeView, bound by the presenter created
     * below.
     */
    public CardPresenterAdapter<CommunityDataService.MixTagData> likeAdapter = new CardPresenterAdapter<CommunityDataService.MixTagData>() {

        @Override
        public ItemView createView(ViewGroup parent, int viewType) {
            return ChannelLikeView.inflate(CarOwnerCommunityFragment.this.getContext());
        }

        @Override
        public BasePresenter2 createPresenter(View contentView, int viewType) {
            return new BasePresenter2<ChannelLikeView, CommunityDataService.MixTagData>((ChannelLikeView) contentView) {
                @Override
                public void bind(final CommunityDataService.MixTagData data) {
                    ImageLoader.displayTagImage(itemView.logoView, data.logo);
                    itemView.tagName.setText(data.tagName);
                    // A positive count shows the number followed by a new-post label, for example
                    // 3 gives "3条新帖". Zero or a negative count falls back to a fixed label.
                    if (data.newTopicCount > 0) {
                        itemView.topicCount.setText(data.newTopicCount + "条新帖");
                    } else {
                        itemView.topicCount.setText("进入话题列表");
                    }

                    // The listener is set again on every bind because rows can be reused. This way
                    // a tap always records and opens the actionUrl of the data bound most
                    // recently.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SaturnStats.recordEvent("专区Tab页-猜你喜欢-点击", data.tagName);
                            UrlRouterHolder.open(data.actionUrl);
                        }
                    });
                }
            };
        }
    };

    public View historyEmpty;

    public ChannelHistoryView historyHolder;


    @Override
    public void onViewCreated2(View contentView, Bundle savedInstanceState) {
        // Views and the adapter are bound here, before onResume can trigger onLoaded, which writes
        // to historyEmpty, likeContainer and historyHolder.
        historyEmpty = contentView.findViewById(R.id.history_empty);
        likeContainer = contentView.findViewById(R.id.ll_like);
        likeList = contentView.findViewById(R.id.list_like);
        likeList.setAdapter(likeAdapter);

        iconsContainer = contentView.findViewById(R.id.icons_container);
        // iconsContainer has to be looked up first because initIcons clears it and adds the icons
        // to it.
        initIcons();

        // The selection callbacks are attached here rather than when the handlers are built.
        seriesFetcher.setCallback(seriesCallback);

        tagModel.setCallback(tagCallback);

        View historyView = contentView.findViewById(R.id.ll_history);
        historyHolder = new ChannelHistoryView(historyView);
    }

    /**
     * When CollectionUtils.isEmpty reports no items, the view with id history_empty is shown and
     * the like container is hidden. In that case the adapter is left holding whatever data it had
     * before. Otherwise the placeholder is hidden and the adapter receives the new list.
     */
    public final void renderLikeList(List<CommunityDataService.MixTagData> mixTagDataList) {
        if (CollectionUtils.isEmpty(mixTagDataList)) {
            historyEmpty.setVisibility(View.VISIBLE);
            likeContainer.setVisibility(View.GONE);
        } else {
            historyEmpty.setVisibility(View.GONE);
            likeContainer.setVisibility(View.VISIBLE);
            likeAdapter.setData(mixTagDataList);
        }
    }

    @Override
    public void onLoaded(final CommunityDataService.LoadResult result) {
        ToastUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                renderLikeList(result.tags);
                historyHolder.showHistory(result.histories);
            }
        });
    }


    @Override
    public String getStatName() {
        return "车友社区首页-专区";
    }

    /**
     * Opens the tag detail page only for a non-null result that arrives while historyLoaded is
     * set. The flag is cleared on every result, so a null or unrequested result also ends the
     * pending state.
     */
    public ActivityResultHandler.ResultCallback<SelectedCar> seriesCallback = new ActivityResultHandler.ResultCallback<SelectedCar>() {
        @Override
        public void onResult(SelectedCar result) {
            if (result != null && historyLoaded) {
                // Type 9 is paired with the serial id, which the empty-string concatenation turns
                // into a String.
                TagDetailParams params = new TagDetailParams(9, "" + result.getSerialId());
                params.setShowEntranceInDetail(false);
                SaturnRouter.openTagDetailPage(params);
            }
            historyLoaded = false;
        }
    };

    /**
     * Works like seriesCallback but for the area selection, using type 6 and the first value of
     * the returned pair.
     */
    public ActivityResultHandler.ResultCallback<StringPair> tagCallback = new ActivityResultHandler.ResultCallback<StringPair>() {
        @Override
        public void onResult(StringPair result) {
            if (result != null && historyLoaded) {
                TagDetailParams params = new TagDetailParams(6, result.getFirst());
                params.setShowEntranceInDetail(false);
                SaturnRouter.openTagDetailPage(params);
            }
            historyLoaded = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        dataService = new CommunityDataService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (seriesFetcher != null) {
            seriesFetcher.release();
        }
        if (tagModel != null) {
            tagModel.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dataService.loadData(CarOwnerCommunityFragment.this);
    }

    public boolean created = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!created) {
            return;
        }
        if (isVisibleToUser) {
            SaturnStats.beginDurationEvent("车主社区-专区Tab页");
        } else {
            SaturnStats.recordDurationEvent("车主社区-专区Tab页");
        }
    }
}
