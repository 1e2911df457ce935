package cn.callalin.android.saturn.core.user.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * The row of a profile page that shows a fragment of the host app, with its arguments, in place of
 * the tabs.
 */
public class UserCusFragmentModel extends TopicItemViewModel {
    public final Class<? extends Fragment> fragment;
    public final Bundle fragmentData;

    public UserCusFragmentModel(Class<? extends Fragment> fragment, Bundle fragmentData) {
        super(TopicItemType.USER_CUS_FRAGMENT);
        this.fragment = fragment;
        this.fragmentData = fragmentData;
    }

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }

    public Bundle getFragmentData() {
        return fragmentData;
    }

    public Bundle getData() {
        return fragmentData;
    }
}
