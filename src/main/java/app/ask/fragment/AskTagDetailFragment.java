/*
 * Shows a Q&A tag topic feed filtered by one sub-tab. createArguments builds the bundle that
 * onCreate reads back into channelId and subTab, and each page fetch hands both to
 * TopicItemConverter. Ad loading is turned off by the empty loadAd2 override.
 */
package app.ask.fragment;

import android.os.Bundle;

import app.topic.flow.TopicItemConverter;
import app.fetcher.page.PageLoader;

import cn.callalin.android.saturn.sdk.data.AskTagSubTab;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

/**
 * 问答标签话题流
 */
public class AskTagDetailFragment extends BaseTopicListFragment {
    public AskTagSubTab subTab;

    /**
     * The keys must match those read in onCreate; the sub-tab travels as a string and is parsed
     * there.
     */
    public static Bundle createArguments(long channelId, String subTag) {
        Bundle arguments = new Bundle();
        arguments.putLong("extra.channel.id", channelId);
        arguments.putString("extra.ask.sub.tab", subTag);
        return arguments;
    }

    @Override
    public void loadAd2(boolean forceRefresh) {
    }

    @Override
    public PageLoader<TopicItemViewModel> createDataProvider() {
        return new PageLoader<TopicItemViewModel>() {
            @Override
            public List<TopicItemViewModel> fetchPage(PageModel page) {
                // Any exception during conversion is printed and the fetch returns null instead of
                // throwing.
                try {
                    return TopicItemConverter.convert(page, channelId, subTab);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            channelId = arguments.getLong("extra.channel.id");
            // AskTagSubTab.from turns the stored string back into a sub-tab value.
            subTab = AskTagSubTab.from(arguments.getString("extra.ask.sub.tab"));
        }
    }

    @Override
    public String getStatName() {
        return "问答标签详情页";
    }
}
