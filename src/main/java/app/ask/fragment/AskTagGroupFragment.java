/*
 * Lists Q&A tag groups on a full screen hosted by FragmentContainerActivity, which start launches.
 * Each page fetch calls TagApi.getAskTags and turns the result into list items through
 * AskTagGroupConverter, using cursor paging. onViewCreated2 titles the navigation bar and makes
 * its left panel finish the hosting activity.
 */
package app.ask.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.manager.topiclist.TopicItemAdapter;
import app.saturn.api.TagApi;
import app.topic.flow.AskTagGroupConverter;
import app.ui.card.adapter.BaseDataAdapter;
import app.fetcher.page.PageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

public class AskTagGroupFragment extends BaseLoadingFragment<TopicItemViewModel> {

    /**
     * Opens this fragment in a container activity, passing the same title the navigation bar
     * shows.
     */
    public static void start(Activity activity) {
        FragmentContainerActivity.start(activity,
                AskTagGroupFragment.class, "问答标签",
                null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_ask_tag_group_layout;
    }

    @Override
    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public BaseDataAdapter<TopicItemViewModel> createAdapter() {
        return new TopicItemAdapter(false, null);
    }

    @Override
    public PageLoader<TopicItemViewModel> createDataProvider() {
        return new PageLoader<TopicItemViewModel>() {
            @Override
            public List<TopicItemViewModel> fetchPage(PageModel page) {
                try {
                    // The PageModel is not used here: each fetch requests the whole tag list, and
                    // any exception is printed and turned into a null result.
                    return AskTagGroupConverter.convertGroups(new TagApi().getAskTags());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    @Override
    public String getStatName() {
        return "问答标签分类页";
    }

    @Override
    public void onViewCreated2(View root, Bundle savedInstanceState) {
        super.onViewCreated2(root, savedInstanceState);
        // The cast requires the view with id nav in this layout to be a NavigationBarLayout; any
        // other type throws ClassCastException.
        NavigationBarLayout nav = (NavigationBarLayout) root.findViewById(R.id.nav);

        nav.setTitle("问答标签");
        nav.setImage(nav.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
