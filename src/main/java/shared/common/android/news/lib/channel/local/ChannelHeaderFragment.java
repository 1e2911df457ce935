package shared.common.android.news.lib.channel.local;

import app.news.channel.ChannelWeatherFragment;

/**
 * The local channel with its header (the city's weather banner): the channel page of
 * ChannelWeatherFragment under the name the news home page opens it by.
 */
public class ChannelHeaderFragment extends ChannelWeatherFragment {

    public static ChannelHeaderFragment newInstance(long categoryId, String categoryName, int tabIndex) {
        ChannelHeaderFragment fragment = new ChannelHeaderFragment();
        fragment.setArguments(ChannelWeatherFragment.newInstance(categoryId, categoryName, tabIndex).getArguments());
        return fragment;
    }
}
