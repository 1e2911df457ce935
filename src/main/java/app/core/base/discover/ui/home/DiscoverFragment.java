package app.core.base.discover.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.activity.BaseFragment;
import app.ask.fragment.ChannelHomeFragment;
import cn.callalin.android.framework.core.R;

/**
 * The discover tab: the community's home, with the channels that SaturnManager was set up with.
 */
public class DiscoverFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(R.id.container);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored child fragments come back by themselves; only a first start adds the home.
        if (getChildFragmentManager().findFragmentByTag("discover_home") == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), ChannelHomeFragment.newInstance(requireContext(), null), "discover_home")
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public String getStatName() {
        return "发现";
    }
}
