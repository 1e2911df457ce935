/*
 * Shows a tag's questions as three sub-tabs, one per AskTagSubTab value, each an
 * AskTagDetailFragment built for the tag id. A tag is identified either by id or by type plus
 * name, depending on which createArguments overload built the arguments; onCreate reads both, and
 * tagId > 0 picks the id path. Two lookups run. onCreate starts a TagApi fetch into
 * fetchedTagDetail, which wires the publish button. onViewCreated2 starts a TagDetailRequest whose
 * result sets the title, replaces tagId and lets the selected tab load.
 */
package app.ask.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.http.callback.ResultCallback;
import app.saturn.api.TagApi;
import app.saturn.navigation.SaturnRouter;
import app.saturn.search.listener.OnTopicListChangedListener;
import app.saturn.stats.SaturnStats;
import app.saturn.support.ListenerRegistry;
import app.topiclist.request.TagDetailRequest;
import app.ui.card.fragment.LazyFragment;
import app.ui.card.fragment.tab.BaseTabFragment;
import app.ui.card.fragment.tab.TabItem;
import saturn.topiclist.callback.ImageViewCallback;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;
import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.core.topiclist.data.model.TagDetailResponse;
import cn.callalin.android.saturn.sdk.data.AskTagSubTab;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class AskTagDetailFragment2 extends BaseTabFragment {

    /**
     * Found in onViewCreated2; this class sets no click handler on it until the TagApi fetch has
     * succeeded.
     */
    private ImageView publishButton;

    /**
     * Positive when the tag was passed by id; otherwise 0, because Bundle.getLong returns 0 for a
     * missing key, and tagType plus tagName identify the tag. The requestTagDetail callback
     * overwrites it with the server's tag id.
     */
    private long tagId;
    private long tagType;
    private String tagName;
    /**
     * Initial sub-tab; never null after onCreate, which falls back to UNSOLVED.
     */
    private AskTagSubTab tabType;

    /**
     * Set by the requestTagDetail callback and used for the activity title.
     */
    private TagDetailJsonData tagDetail;
    /**
     * Set inside the runnable passed to CallalinConfig.execute, and read when the publish button
     * is clicked.
     */
    private TagDetailJsonData fetchedTagDetail;

    /**
     * Limits the TagApi lookup to one retry: the first failure sets this flag and reloads, and
     * later failures do nothing more.
     */
    private boolean tagDetailRetried;

    /**
     * Registered in onCreate. After a topic list change it waits 500 ms, then puts the visible tab
     * into loading state if that tab implements ImageViewCallback.
     */
    private OnTopicListChangedListener topicPublishListener = new OnTopicListChangedListener() {
        @Override
        public void onTopicListChanged(final TopicListJsonData topic) {
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getCurrentFragment() instanceof ImageViewCallback) {
                        ImageViewCallback imageViewCallback = (ImageViewCallback) getCurrentFragment();
                        imageViewCallback.setLoading(true);
                    }
                }
            }, 500);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_ask_tag_tab;
    }

    @Override
    public String getStatName() {
        return "问答标签详情页";
    }

    @Override
    public List<TabItem> buildTabs() {
        // Until a positive id is known the pager gets no tabs; a tag opened by type and name gets
        // its id only from requestTagDetail.
        if (tagId <= 0) {
            return new ArrayList<>();
        }
        List<TabItem> tabItems = new ArrayList<>();
        // Tab i gets the id String.valueOf(i), so ids follow AskTagSubTab.values() order.
        // getSelectedTabIndex and trackTabSelected assume that order is HIGHLIGHTED, SOLVED,
        // UNSOLVED.
        for (int i = 0; i < AskTagSubTab.values().length; i++) {
            AskTagSubTab tabType = AskTagSubTab.values()[i];
            tabItems.add(
                    new TabItem(
                            new PagerSlidingTabStrip.g_2(
                                    String.valueOf(i),
                                    tabType.getTabName()
                            ), AskTagDetailFragment.class,
                            AskTagDetailFragment.createArguments(tagId, tabType.name())));
        }
        return tabItems;
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
        // Refreshes the strip after the tab data may have changed, such as after requestTagDetail
        // has replaced tagId.
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public String getTabIdString() {
        // Returns the initial tab's id in the same string form buildTabs uses; for example, SOLVED
        // gives "1".
        return String.valueOf(getSelectedTabIndex());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            tagId = bundle.getLong("extra.tag.id");
            tagType = bundle.getLong("extra.tag.type");
            tagName = bundle.getString("extra.tag.name");
            // A missing or empty name skips the lookup, and any path that leaves tabType null
            // falls back to UNSOLVED below.
            String tabName = bundle.getString("__extra_select_tab_name");
            if (StringUtils.isNotEmpty(tabName)) {
                this.tabType = AskTagSubTab.from(tabName);
            }
        }
        if (this.tabType == null) {
            this.tabType = AskTagSubTab.UNSOLVED;
        }

        ListenerRegistry.getInstance().register(topicPublishListener);

        // Starts the publish-button lookup before any view exists; the button is wired only after
        // this lookup succeeds.
        loadTagDetails();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        trackTabSelected(position);
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);

        publishButton = (ImageView) view.findViewById(R.id.publish);
        // Second lookup: its result drives the title and the first tab load, and on failure it
        // closes the activity.
        requestTagDetail();
    }

    private void bindPublishButton() {
        // Called from the fetch runnable, so attaching the listener is handed to ToastUtils.post
        // rather than done inline. The click opens the tag dialog with whatever fetchedTagDetail
        // holds at that moment.
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                publishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SaturnRouter.showTagDetailDialog(fetchedTagDetail);
                    }
                });
            }
        });
    }

    private int getSelectedTabIndex() {
        // Starts at 2, so any value not listed maps to the UNSOLVED position.
        int index = 2;
        switch (tabType) {
            case HIGHLIGHTED:
                index = 0;
                break;
            case SOLVED:
                index = 1;
                break;
            case UNSOLVED:
                index = 2;
                break;
        }
        return index;
    }

    private void loadTagDetailsDeferred() {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the fragment is detached, which also leaves tagDetailRetried unset.
                if (isAdded() && !tagDetailRetried) {
                    tagDetailRetried = true;
                    loadTagDetails();
                }
            }
        });
    }

    private void loadTagDetails() {
        // Same rule as requestTagDetail: a positive id wins; otherwise type and name are sent.
        if (tagId > 0) {
            fetchTagDetailById(tagId);
        } else {
            fetchTagDetailByTypeAndName(tagType, tagName);
        }
    }

    private void fetchTagDetailById(final long tagId) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TagApi tagApi = new TagApi();
                    fetchedTagDetail = tagApi.getTagDetail(tagId);
                    bindPublishButton();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    loadTagDetailsDeferred();
                }
            }
        });
    }

    private void fetchTagDetailByTypeAndName(final long type, final String name) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TagApi tagApi = new TagApi();
                    // The long tag type is narrowed to int for this API.
                    fetchedTagDetail = tagApi.getTagDetailByType((int) type, name);
                    bindPublishButton();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    loadTagDetailsDeferred();
                }
            }
        });
    }

    private void requestTagDetail() {
        TagDetailRequest request = new TagDetailRequest();
        if (tagId > 0) {
            request.setId(tagId);
        } else {
            request.setType(tagType);
            request.setName(tagName);
        }
        request.setDataCallback(new ResultCallback<cn.callalin.android.saturn.core.topiclist.data.model.TagDetailResponse>() {
            @Override
            public void onSuccess(@NonNull TagDetailResponse tagDetailResponse) {
                // Stored before the isAdded check, so the data is kept even when the fragment has
                // already been detached.
                tagDetail = tagDetailResponse.getData();
                if (isAdded()) {
                    if (getActivity() instanceof SaturnBaseTitleActivity) {
                        getActivity().setTitle(tagDetail.getLabelName());
                    }
                    // From here on buildTabs returns tabs, because tagId is now positive;
                    // onTabShown then refreshes the strip.
                    tagId = tagDetail.getTagId();
                    onTabShown();
                    int selectedTabIndex = getSelectedTabIndex();
                    Fragment fragment = getTabFragment(selectedTabIndex);
                    // Allowing the load here means the selected tab starts loading only after tag
                    // details have arrived.
                    if (fragment instanceof LazyFragment) {
                        ((LazyFragment) fragment).setAllowLoad(true);
                    }
                }
            }

            @Override
            public void onFailure(RequestException e) {
                if (isAdded()) {
                    // A failed lookup closes the host activity if the fragment is still attached.
                    getActivity().finish();
                }
            }
        }).build().executeAsync();
    }

    private void trackTabSelected(int position) {
        // Positions match the tab order from buildTabs; any other position records nothing.
        switch (position) {
            case 0:
                SaturnStats.recordEvent("问答标签页-点击精华知识");
                break;
            case 1:
                SaturnStats.recordEvent("问答标签页-点击已解决");
                break;
            case 2:
                SaturnStats.recordEvent("问答标签页-点击待解决");
                break;
        }
    }

    @NonNull
    public static Bundle createArguments(long tagId, String tabName) {
        Bundle parameters = new Bundle();
        parameters.putLong("extra.tag.id", tagId);
        // A null tab name is left out, so onCreate falls back to UNSOLVED.
        if (tabName != null) {
            parameters.putString("__extra_select_tab_name", tabName);
        }
        return parameters;
    }

    public static AskTagDetailFragment2 newInstance(Context context,
                                                    long tagId,
                                                    String tabName) {
        Bundle parameters = createArguments(tagId, tabName);
        // Built through Fragment.instantiate with the id-based arguments.
        return (AskTagDetailFragment2) Fragment.instantiate(
                context,
                AskTagDetailFragment2.class.getName(),
                parameters);
    }

    @NonNull
    public static Bundle createArguments(long tagType, String tagName, String tabName) {
        Bundle parameters = new Bundle();
        parameters.putLong("extra.tag.type", tagType);
        parameters.putString("extra.tag.name", tagName);
        if (tabName != null) {
            parameters.putString("__extra_select_tab_name", tabName);
        }
        return parameters;
    }

    public static AskTagDetailFragment2 newInstance(Context context,
                                                    long tagType,
                                                    String tagName,
                                                    String tabName) {
        Bundle parameters = createArguments(tagType, tagName, tabName);
        // Built through Fragment.instantiate with the type-and-name arguments.
        return (AskTagDetailFragment2) Fragment.instantiate(
                context,
                AskTagDetailFragment2.class.getName(),
                parameters);
    }
}
