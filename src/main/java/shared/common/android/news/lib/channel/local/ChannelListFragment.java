package shared.common.android.news.lib.channel.local;

import app.news.channel.ChannelArticleFragment;

/**
 * A local channel without a header: the channel article list of ChannelArticleFragment under the
 * name the news home page opens it by.
 */
public class ChannelListFragment extends ChannelArticleFragment {

    public static ChannelListFragment newInstance(long categoryId, String categoryName, int tabIndex) {
        ChannelListFragment fragment = new ChannelListFragment();
        fragment.setArguments(ChannelArticleFragment.newInstance(categoryId, categoryName, tabIndex).getArguments());
        return fragment;
    }
}
