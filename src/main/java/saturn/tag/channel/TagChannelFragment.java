/*
 * Lists group tags as either popular tags or all tags, depending on a boolean argument. onCreate
 * wires a header/footer adapter, a multi-source list view and a loader with one source whose
 * fetcher is this fragment, then starts the first load. fetch returns every tag in one page. On
 * each load the list is rebuilt, optionally led by a school entry whose details come from the last
 * stored school and are refreshed again on every resume. onCreateView only places the prebuilt
 * list view under a navigation bar with a back button and, in all-tags mode, a search button.
 */
package saturn.tag.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.activity.BaseFragment;
import app.saturn.api.TagApi;
import saturn.tag.adapter.HeaderFooterAdapter;
import saturn.source.loader.DataFetcher;
import saturn.source.loader.LoadingPresenter;
import saturn.source.loader.MultiSourceListView;
import saturn.source.loader.MultiSourceLoader;
import saturn.source.loader.SourceConfig;
import app.channel.presenter.TagListItemPresenter;
import app.saturn.channel.subscribe.SchoolHelper;
import app.saturn.support.TagEventTracker;
import app.debug.tools.DimenUtils;
import app.manager.SaturnManager;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.model.TagListItemModel;
import cn.callalin.android.saturn.core.newly.channel.mvp.views.TagListItemView;
import cn.callalin.android.saturn.core.newly.search.activity.SearchActivity;
import cn.callalin.android.saturn.core.newly.search.data.SearchType;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;
import cn.callalin.android.saturn.sdk.model.SchoolInfo;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.List;

public class TagChannelFragment extends BaseFragment implements DataFetcher<TagDetailJsonData> {

    /**
     * The anonymous subclasses reach these fields through the static accessors below.
     */
    public HeaderFooterAdapter<TagListItemModel> tagAdapter;
    public MultiSourceListView<TagDetailJsonData> listPresenter;
    public MultiSourceLoader<TagDetailJsonData> dataManager;
    public boolean themeChannel = false;
    public TagDetailJsonData tagDetail;
    @Override
    public String getStatName() {
        return themeChannel ? "热门标签" : "全部标签";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments leave the fragment in all-tags mode.
            themeChannel = args.getBoolean("extra.is.theme.channels", false);
        }
        dataManager = new MultiSourceLoader<>();

        (tagAdapter = new HeaderFooterAdapter<TagListItemModel>() {
            @Override
            public ItemView createView(ViewGroup parent, int viewType) {
                return TagListItemView.inflate(getContext());
            }

            @Override
            public BasePresenter2 createPresenter(View view, int viewType) {
                // Each row presenter is told which mode the fragment is in.
                return new TagListItemPresenter((TagListItemView) view, isThemeChannel(TagChannelFragment.this));
            }
        }).setData(new ArrayList<TagListItemModel>());


        (listPresenter = new MultiSourceListView<TagDetailJsonData>(getContext(), dataManager, tagAdapter) {
            @Override
            public void onDataLoaded(List<TagDetailJsonData> newDataList, List<TagDetailJsonData> allDataList) {
                // Rebuilds the list from scratch on each load, using only newDataList for the
                // fetched rows.
                getTagAdapter(TagChannelFragment.this).getData().clear();
                if (SaturnManager.getInstance().getConfig().schoolChannelEnabled) {
                    SchoolHelper.syncSchoolFromConfig();
                    // A new detail object is created on each load and filled by updateSchoolInfo
                    // from the stored school. The school row shares this object with tagDetail, so
                    // later updates on resume change that row in place.
                    setTagDetail(TagChannelFragment.this,new TagDetailJsonData());
                    refreshSchoolInfo(TagChannelFragment.this);
                    // The school row uses a fixed id and the tag name that updateSchoolInfo just
                    // set, and it always comes first, ahead of the fetched tags.
                    TagListItemModel schoolModel = new TagListItemModel(-10004L, getTagDetail(TagChannelFragment.this).getTagName(), getTagDetail(TagChannelFragment.this));
                    schoolModel.setEnableSubscribeByForce(true);
                    getTagAdapter(TagChannelFragment.this).getData().add(schoolModel);
                }

                for (TagDetailJsonData item : newDataList) {
                    // Fetched tags get id 0 and no name, carrying only their detail data.
                    getTagAdapter(TagChannelFragment.this).getData().add(new TagListItemModel(0L,null, item));
                }

                getTagAdapter(TagChannelFragment.this).notifyDataSetChanged();
            }

            @Override
            public void onSourcesChanged() {
                // When the source configuration changes, the adapter is emptied so the old rows
                // are not shown until the next load fills it.
                getTagAdapter(TagChannelFragment.this).getData().clear();
                getTagAdapter(TagChannelFragment.this).notifyDataSetChanged();
            }
        }).init();


        new LoadingPresenter<>(getActivity(), dataManager);
        // One source under the key _no_tab_, with this fragment as the fetcher and listPresenter
        // receiving the results. It must be set before reload and loadFirst run.
        dataManager.setSourceConfigs(new SourceConfig[]{new SourceConfig<TagDetailJsonData>("_no_tab_", this, listPresenter)});
        dataManager.reload();
        dataManager.loadFirst();
        TagEventTracker.onEvent("车友圈页面：频道管理－更多频道");
    }


    public static HeaderFooterAdapter getTagAdapter(TagChannelFragment testFragment) {
        return testFragment.tagAdapter;
    }

    public static boolean isThemeChannel(TagChannelFragment tagChannelFragment){
        return tagChannelFragment.themeChannel;
    }

    public static TagDetailJsonData setTagDetail(TagChannelFragment testFragment,TagDetailJsonData tagDetailJsonData) {
        testFragment.tagDetail = tagDetailJsonData;
        return tagDetailJsonData;
    }

    public static TagDetailJsonData getTagDetail(TagChannelFragment testFragment) {
        return testFragment.tagDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.saturn__fragment_channel_list, null);
        // The list view was already built in onCreate, which the fragment lifecycle runs before
        // this method.
        View view = listPresenter.getView();
        // In a LinearLayout root, a height of 0 with weight 1 gives the list whatever height the
        // other children leave.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        view.setLayoutParams(params);
        viewGroup.addView(view);
        final NavigationBarLayout navigationBarLayout = (NavigationBarLayout) viewGroup.findViewById(R.id.nav);
        navigationBarLayout.setTitle(getStatName());
        navigationBarLayout.setImage(navigationBarLayout.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagChannelFragment.this.getActivity().finish();
            }
        });
        // Only all-tags mode gets a search button, which opens the search screen in tag mode.
        if (!themeChannel) {
            ImageView rightPanel = navigationBarLayout.setImage(navigationBarLayout.getRightPanel(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagEventTracker.onEvent("频道管理－更多频道－点击搜索");
                    SearchActivity.startWithType(TagChannelFragment.this.getActivity(), null, SearchType.TAG, null);
                }
            });
            rightPanel.setImageResource(R.drawable.saturn__popwindow_search);
            DimenUtils.applyPadding(rightPanel);
        }
        return viewGroup;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the school entry each time the screen resumes, so it reflects the latest
        // stored school.
        updateSchoolInfo();
    }

    public static void refreshSchoolInfo(TagChannelFragment tagChannelFragment){
        tagChannelFragment.updateSchoolInfo();
    }

    public final void updateSchoolInfo() {
        // tagDetail stays null until a load runs with the school channel enabled, so nothing
        // happens before that or when the feature is off.
        if (tagDetail == null)
            return;

        // Prefers the last chosen school and falls back to the app-level one.
        SchoolInfo info = SchoolHelper.getLastSchool();
        if (info == null)
            info = SchoolHelper.getLastAppSchool();
        if (info != null) {
            tagDetail.setTagId(info.getTagId());
            // The counts are narrowed from long to int by cast.
            tagDetail.setMemberCount((int)info.getUserCount());
            tagDetail.setTopicCount((int)info.getTopicCount());
            // The school code becomes the tag name and the school name becomes the label.
            tagDetail.setTagName(info.getSchoolCode());
            tagDetail.setLabelName(info.getSchoolName());
            tagDetail.setLogo(info.getLogo());
            // Only this branch notifies the adapter. On the first load, the fallback branch's
            // changes are covered by the notify at the end of onDataLoaded.
            tagAdapter.notifyDataSetChanged();
        } else {
            // Without a stored school, the entry is reset to tag id 0 with a default label, and
            // its other fields keep their earlier values.
            tagDetail.setTagId(0L);
            tagDetail.setLabelName("同驾校");
        }
    }

    @Override
    public FetchResponse<TagDetailJsonData> fetch(String s, ValueHolder valueHolder) throws Exception {
        FetchResponse<TagDetailJsonData> response = new FetchResponse<>();
        // Everything comes back as a single page with no more pages and no cursor, and both
        // arguments are ignored. Exceptions from the API call propagate to the loader.
        response.setHasMore(false);
        response.setCursor(null);
        List<TagDetailJsonData> list = new TagApi().getGroupTagList();
        response.setList(list);
        response.setPageCount(0);
        return response;
    }
}
