/*
 * Shows the topic list for one tag, with sub tabs, a publish button, ads and usage stats. On the
 * first page fetch it loads the tag detail, stores it in tagParams, picks a default sub tab and
 * then converts the page into view models. Picking a sub tab resets the cursor and calls
 * reloadData, which clears dataLoaded so the detail is fetched again. Params are parsed in
 * onCreate; the broadcast receiver and publish callback are registered in onViewCreated2 and
 * released in onDestroy, as is the EventBus subscription that updates the join state.
 */
package app.ask.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ad.flow.adapter.AbstractFlowAdAdapter;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.api.TagApi;
import app.debug.tools.CoverTipsHelper;
import app.debug.tools.SaturnLog;
import topic.draft.callback.TopicDraftCallback;
import app.client.module.saturn.core.topic.draft.publish.PublishHelper;
import app.saturn.support.TagEventTracker;
import app.topic.flow.TopicItemConverter;
import app.saturn.topiclist.subtab.ChannelSubTab2;
import app.saturn.topiclist.presenter.SubTabPresenter;
import app.saturn.navigation.SaturnRouter;
import app.saturn.navigation.TagListChecks;
import app.manager.SaturnManager;
import app.saturn.stats.SaturnStats;
import app.manager.topiclist.TopicItemAdapter;
import app.ui.card.adapter.BaseDataAdapter;
import app.fetcher.page.PageLoader;
import de.greenrobot.event.EventBus;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.event.JoinCarClubEvent;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.topiclist.activity.TagDetailActivity;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagInfoViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagListParams;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.core.utils.SaturnTipsType;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

/**
 * 频道标签下的话题列表
 */
public class TagListFragment extends BaseTopicListFragment {

    /**
     * Parsed from the arguments in initParams and never null after onCreate; it holds the tag id,
     * the detail once loaded and the selected sub tab.
     */
    public TagListParams tagParams;
    public TagApi tagDataLoader = new TagApi();
    /**
     * Set once the tag detail has been fetched; reloadData clears it so the next fetchPage fetches
     * the detail again.
     */
    public boolean dataLoaded;

    /**
     * Bound in bindViews; either view stays null if the layout lacks its id, and every user checks
     * for that.
     */
    public View loadingContainer2;
    public View coverMask;
    /**
     * Assigned only in loadImage, so updatePublishButton and bindPublishButtonTag do nothing until
     * then.
     */
    public ImageView publishButton;
    /**
     * Pages fetched since the last detail fetch; it drives the browse level in trackTabBrowse.
     */
    public int viewCount;

    //fragment与Activity之间的通信
    public interface Host {
        void onPageShown();
    }

    /**
     * Set only when the attached context implements Host; otherwise it stays null and onEmptyRetry
     * skips the call.
     */
    public Host host;

    /**
     * Called from fetchPage, where an ApiException is shown as a toast and any other exception
     * makes the page return null.
     */
    public TagDetailJsonData fetchTagDetail(long tagId) throws InternalException, ApiException, HttpException {
        return tagDataLoader.getTagDetail(tagId);
    }

    @Override
    public BaseDataAdapter<TopicItemViewModel> createAdapter() {
        // The ad flag is true only when params exist and ask for auto-loaded ads;
        // tabSelectListener routes sub tab taps back to this fragment.
        return new TopicItemAdapter(true, (tagParams != null && tagParams.isAutoLoadAd()), tabSelectListener);
    }

    @Override
    public PageLoader<TopicItemViewModel> createDataProvider() {
        return new PageLoader<TopicItemViewModel>() {

            @Override
            public List<TopicItemViewModel> fetchPage(PageModel pageModel) {
                // The id from the loaded detail wins over the one passed in; before the first load
                // the detail is null, so tagParams.getTagId() is used.
                long tagId = (tagParams.getTagDetailJsonData() == null ? tagParams.getTagId() : tagParams.getTagDetailJsonData().getTagId());
                // The detail is fetched once per load cycle, not once per page.
                if (!dataLoaded) {
                    try {
                        tagParams.setTagDetailJsonData(fetchTagDetail(tagId));
                        dataLoaded = true;
                        onParamsLoaded(tagParams);
                    } catch (ApiException e) {
                        // The server message is shown and no list is built for this page.
                        ToastUtils.showToast(e.getMessage());
                        return null;
                    } catch (Exception e) {
                        return null;
                    } finally {
                        // Runs on success and failure alike, so each detail fetch restarts the
                        // browse level count from zero.
                        viewCount = 0;
                    }
                }
                // Called on every page; it only acts once the detail is present and the button
                // carries a matching tag id.
                bindPublishButtonTag();
                // A default sub tab is set only when none is selected yet and the config lists
                // tabs; the first one is used with index 0. A tab picked by the user survives
                // reloads because reloadData does not clear it.
                if (tagParams.getTagDetailJsonData() != null
                        && tagParams.getSelectedTag() == null
                        && tagParams.getTagDetailJsonData().getConfig() != null
                        && CollectionUtils.isNotEmpty(tagParams.getTagDetailJsonData().getConfig().getShowTabs())) {
                    tagParams.setSelectedTag(TagSubTab.from(tagParams.getTagDetailJsonData().getConfig().getShowTabs().get(0), 0));
                }
                List<TopicItemViewModel> list = buildTopicList(pageModel);
                // Counted after the list is built, so the first page is tracked with viewCount 1.
                viewCount++;
                trackTabBrowse();
                return list;
            }
        };
    }

    /**
     * Besides the tag settings, the converter also receives the items the adapter already holds.
     */
    public List<TopicItemViewModel> buildTopicList(PageModel pageModel) {
        return TopicItemConverter.convert(pageModel,
                tagParams.isDetailMode(),
                tagParams.getTagDetailJsonData(),
                tagParams.getSelectedTag(),
                tagParams.getHideTabs(),
                adapter.getData());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_channel_tag_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Host) {
            this.host = (Host) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsing comes first; initParams may finish the activity if the params are missing or
        // invalid.
        initParams();
        // Paired with the unregister in onDestroy; JoinCarClubEvent arrives through
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        publishHelper.release();
        FragmentActivity fragmentActivity = getActivity();
        // The default page name is replaced when the fragment is hosted by TagDetailActivity.
        String pageName = "标签tab";
        if (fragmentActivity != null && fragmentActivity instanceof TagDetailActivity) {
            pageName = "独立标签详情页";
        }
        // The end mark is written only if the tag detail was loaded, while markStart in
        // onViewCreated is unconditional.
        if (tagParams != null
                && tagParams.getTagDetailJsonData() != null) {
            SaturnStats.markEnd("标签页", String.valueOf(tagParams.getTagId()), pageName);
        }
        // Undoes the registration made in onViewCreated2.
        CallalinConfig.getLocalBroadcastManager().unregisterReceiver(topicDeletedReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the sub tab params held statically by TagSubTab.
        TagSubTab.clearSubTabParams();
    }

    /**
     * Updates only the first TagInfoViewModel in the list. Joining adds one user and leaving
     * subtracts one, clamped at zero: a count of 0 becomes -1 and then 0 again.
     */
    public void onEventMainThread(JoinCarClubEvent event) {
        List<TopicItemViewModel> topicList = adapter.getData();
        if (CollectionUtils.isNotEmpty(topicList)) {
            for (TopicItemViewModel topicItemView : topicList) {
                if (topicItemView instanceof TagInfoViewModel) {
                    TagInfoViewModel model = (TagInfoViewModel) topicItemView;
                    model.tagData.setJoined(event.getJoined());
                    if (event.getJoined()) {
                        model.userCount += 1;
                    } else {
                        model.userCount -= 1;
                        if (model.userCount < 0) {
                            model.userCount = 0;
                        }
                    }
                    // The refresh happens only when a header item was found, and the break stops
                    // after that first one.
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with markEnd in onDestroy.
        SaturnStats.markStart("标签页");
    }

    @Override
    public void onEmptyRetry() {
        super.onEmptyRetry();
        if (host != null) {
            host.onPageShown();
        }
    }

    /**
     * Only TagSubTab selections are handled. The selection is stored first, because showLoading
     * reloads from the first page and the next fetchPage reads it.
     */
    public SubTabPresenter.OnSubTabSelectedListener tabSelectListener = new SubTabPresenter.OnSubTabSelectedListener() {
        @Override
        public void onSubTabSelected(ChannelSubTab2 subTab2, int index) {
            if (subTab2 instanceof TagSubTab) {
                TagSubTab tagSubTab = (TagSubTab) subTab2;
                tagParams.setSelectedTag(tagSubTab);
                showLoading();
                updatePublishButton();
                // The detail may still be null at this point; the resulting exception is caught
                // and printed, so the selection itself still takes effect.
                try {
                    if (StringUtils.isNotEmpty(subTab2.getEvent())) {
                        SaturnStats.recordEvent(subTab2.getEvent(), new String[]{String.valueOf(tagParams.getTagDetailJsonData().getTagId()), String.valueOf(tagParams.getTagDetailJsonData().getTagType())});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Registered with publishCallback in onViewCreated2 and released in onDestroy.
     */
    public PublishHelper publishHelper = new PublishHelper();

    public TopicDraftCallback publishCallback = new TopicDraftCallback() {

        @Override
        public void onTopicDraftSelected(TopicListJsonData topicData, DraftData draftData) {
            // This event fires for every draft callback. The detailed one needs a topic and a
            // loaded detail whose tag id equals the base class channelId.
            TagEventTracker.onEvent("标签页－发帖成功");
            if (topicData != null) {
                try {
                    if (tagParams != null && tagParams.getTagDetailJsonData() != null && channelId == tagParams.getTagDetailJsonData().getTagId()) {
                        SaturnStats.recordEvent("标签页-点击发帖-发帖成功", new String[]{null, String.valueOf(tagParams.getTagDetailJsonData().getTagType()), String.valueOf(topicData.getTopicType())});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onDraftItemChanged(DraftData draftData, int i) {
        }
    };

    @NonNull
    public View.OnClickListener createPublishClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until the detail has loaded. The type string is "4" by default
                // and "5" when the tag name equals the Q&A tag name.
                if (tagParams != null && tagParams.getTagDetailJsonData() != null) {
                    String tagTypeString = "4";
                    if (tagParams.getTagDetailJsonData() != null
                            && tagParams.getTagDetailJsonData().getTagName().equals("车友问答")) {
                        tagTypeString = "5";
                    }
                    SaturnRouter.showTagDetailDialog(tagParams.getTagDetailJsonData(), new String[]{tagTypeString});
                }
            }
        };
    }

    public final void updatePublishButton() {
        // The button may not be bound yet; loadImage calls this again once it is.
        if (publishButton == null) {
            return;
        }
        publishButton.setVisibility(shouldShowPublishButton() ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Sub tab types 3 and 11 always hide the button. Otherwise it shows for missing params or any
     * tag other than the ask tag; the ask tag needs askPublishEnabled. For example, the ask tag
     * with that flag off and no blocked sub tab gives false.
     */
    public final boolean shouldShowPublishButton() {
        if (tagParams != null && tagParams.getSelectedTag() != null) {
            TagSubTab subTab = tagParams.getSelectedTag();
            // these sub tab types never show the publish button
            if (subTab.getType() == 3
                    || subTab.getType() == 11) {
                return false;
            }
        }
        return tagParams == null
                || tagParams.getTagId() != TagData.getAskTagId()
                || SaturnManager.getInstance().getConfig().askPublishEnabled;
    }

    @Override
    public String getStatName() {
        return "标签详情页";
    }

    public void showLoading() {
        // A null cursor restarts paging from the first page, and reloadData also clears
        // dataLoaded, so the tag detail is fetched again.
        CoverTipsHelper.showTips(loadingContainer2, SaturnTipsType.LOADING);
        getPageFetcher().setCursor(null);
        reloadData();
    }

    /**
     * Removes the first TopicListCommonViewModel whose topic id matches the broadcast. A missing
     * extra reads as -1 and, like any id of zero or below, is ignored.
     */
    public BroadcastReceiver topicDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter == null || CollectionUtils.isEmpty(adapter.getData())) {
                return;
            }
            long topicId = intent.getLongExtra("__topic_id__", -1);
            if (topicId > 0) {
                List<TopicItemViewModel> topicList = adapter.getData();
                for (TopicItemViewModel data : topicList) {
                    if (data instanceof TopicListCommonViewModel) {
                        if (((TopicListCommonViewModel) data).topicData.getTopicId() == topicId) {
                            adapter.getData().remove(data);
                            // Ends the loop right after removing from the list it is iterating.
                            break;
                        }
                    }
                }
                // Runs even when no item matched.
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onPageLoaded(PageModel pageModel, List<TopicItemViewModel> topicItemViewModelList) {
        super.onPageLoaded(pageModel, topicItemViewModelList);
        // Both outcomes hide the loading tips from showLoading and the cover mask shown in detail
        // mode.
        CoverTipsHelper.hideTips(loadingContainer2,
                SaturnTipsType.LOADING);
        setCoverMaskVisible(false);
    }

    @Override
    public void onPageLoadFailed(PageModel pageModel) {
        super.onPageLoadFailed(pageModel);
        CoverTipsHelper.hideTips(loadingContainer2, new SaturnTipsType[]{SaturnTipsType.LOADING});
        setCoverMaskVisible(false);
    }

    /**
     * Hook called right after the detail is fetched and dataLoaded is set; it does nothing here.
     */
    public void onParamsLoaded(TagListParams params) {
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Cleared after the base reload so the next fetchPage fetches the tag detail again.
        dataLoaded = false;
    }

    /**
     * Rebinds only when the button exists, the detail has loaded and the button's keyed tag id
     * equals the current tag id. For example, a button tagged 12 under params with id 34 is logged
     * and skipped. loadImage then runs on the UI thread.
     */
    public final void bindPublishButtonTag() {
        if (publishButton == null) {
            return;
        }
        if (tagParams.getTagDetailJsonData() == null) {
            return;
        }
        final Long tagId = (Long) publishButton.getTag(R.id.saturn__publish_button_tagId);
        if (tagId == null) {
            return;
        }
        if (tagParams.getTagId() != tagId.longValue()) {
            SaturnLog.logInfo("----ignore bind publish button----");
            return;
        }
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadImage(publishButton);
            }
        });
    }

    /**
     * Nothing happens without params. The ad renderer is reset first, and new ads are requested
     * only when the selected sub tab is none of the listed ask tabs.
     */
    @Override
    public void loadAd2(boolean addFakeData) {
        if (tagParams == null) {
            return;
        }
        if (adapter != null && adapter instanceof AbstractFlowAdAdapter) {
            ((AbstractFlowAdAdapter) adapter).getRenderer().reset();
        }
        if (tagParams.getSelectedTag() != TagSubTab.TAB_ASK_JINGHUA_ZHISHI
                && tagParams.getSelectedTag() != TagSubTab.TAB_ASK_SCHOOL_SOLVED
                && tagParams.getSelectedTag() != TagSubTab.TAB_ASK_SOLVED
                && tagParams.getSelectedTag() != TagSubTab.TAB_ASK_JINGHUA_ZHISHI) {
            super.loadAd2(addFakeData);
        }
    }

    /**
     * Stores the button, updates its visibility and picks drawables by whether channel group mode
     * is on. Once the detail has loaded, it stores the tag id under a keyed tag for
     * bindPublishButtonTag, clears the plain tag and sets the click listener.
     */
    @Override
    public void loadImage(ImageView imageView) {
        super.loadImage(imageView);
        publishButton = imageView;
        if (publishButton == null) {
            return;
        }
        updatePublishButton();

        if (SaturnManager.getInstance().isChannelGroupUse()) {
            publishButton.setBackground(null);
            publishButton.setImageResource(R.drawable.saturn__owner_publish_button);
        } else {
            publishButton.setBackgroundResource(R.drawable.saturn__channel_publish_button_bg);
            publishButton.setImageResource(R.drawable.saturn__channel_show_menu);
        }

        if (tagParams != null && tagParams.getTagDetailJsonData() != null) {
            imageView.setTag(R.id.saturn__publish_button_tagId, tagParams.getTagId());
            imageView.setTag(null);
            imageView.setOnClickListener(createPublishClickListener());
        }
    }

    /**
     * The event name depends on the subclass. Level is "1" below 3 views, "2" from 3 and "3" from
     * 5. A second event, named after the selected sub tab, adds the tag id and type once the
     * detail is loaded.
     */
    public final void trackTabBrowse() {
        String event = "标签页-浏览";
        if (this instanceof HotTopicListFragment) {
            event = "热门tab-浏览";
        } else if (this instanceof LatestTabFragment) {
            event = "最新tab-浏览";
        }
        String level = "1";
        if (viewCount >= 3) {
            level = "2";
        }
        if (viewCount >= 5) {
            level = "3";
        }
        SaturnStats.recordEvent(event, new String[]{null, null, null, level});
        if (tagParams != null
                && tagParams.getSelectedTag() != null
                && tagParams.getTagDetailJsonData() != null) {
            event = tagParams.getSelectedTag().getEvent() + "-浏览";
            SaturnStats.recordEvent(event, new String[]{String.valueOf(tagParams.getTagDetailJsonData().getTagId()),
                    String.valueOf(tagParams.getTagDetailJsonData().getTagType()),
                    level
            });
        }
    }

    /**
     * Missing params finish the activity, substitute empty params so later code sees no null, and
     * show a toast. Invalid params also finish the activity, but the parsed params are kept.
     */
    public final void initParams() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tagParams = parseParams(arguments);
        }
        if (tagParams == null) {
            getActivity().finish();
            tagParams = new TagListParams();
            ToastUtils.showToast("参数不能为空");
            return;
        }
        if (isInvalidParams(tagParams)) {
            getActivity().finish();
        }
    }

    /**
     * The key must match the one parseParams reads. Null params give an empty bundle, which parses
     * to null and makes initParams finish the activity.
     */
    public static Bundle createArguments(TagListParams params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            bundle.putSerializable("__params__", params);
        }
        return bundle;
    }

    public TagListParams parseParams(Bundle bundle) {
        return (TagListParams) bundle.getSerializable("__params__");
    }

    /**
     * This negates checkParams, which negates TagListChecks.isInvalid, so overriding checkParams
     * changes what counts as invalid.
     */
    public boolean isInvalidParams(TagListParams params) {
        return !checkParams(params);
    }

    public boolean checkParams(TagListParams params) {
        return !TagListChecks.isInvalid(params);
    }

    /**
     * Views are bound before the cover mask is set; in detail mode the mask stays up until a page
     * loads or fails.
     */
    @Override
    public void onViewCreated2(View root, Bundle savedInstanceState) {
        super.onViewCreated2(root, savedInstanceState);
        bindViews(root);
        setCoverMaskVisible(tagParams.isDetailMode());
        publishHelper.register(publishCallback);
        // Listens for topic deletions so deleted items leave the list.
        CallalinConfig.getLocalBroadcastManager().registerReceiver(topicDeletedReceiver, new IntentFilter("cn.callalin.android.saturn_ACTION_TOPIC_DELETED"));
    }

    public final void bindViews(View root) {
        loadingContainer2 = root.findViewById(R.id.loading_container);
        coverMask = root.findViewById(R.id.cover_mask);
    }

    public final void setCoverMaskVisible(boolean visible) {
        if (coverMask != null) {
            coverMask.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Whenever the publish button should be hidden, any non-null view passed here is hidden
     * whatever the visible argument says.
     */
    @Override
    public void setViewVisibility(View view, boolean visible) {
        if (!shouldShowPublishButton()
                && view != null) {
            view.setVisibility(View.GONE);
            return;
        }
        super.setViewVisibility(view, visible);
    }

    /**
     * A success records the publish event; the list reloads in either case.
     */
    @Override
    public void setLoading(boolean success) {
        if (success) {
            TagEventTracker.onEvent("标签页－点击发帖－发帖成功");
        }
        reloadData();
    }
}
