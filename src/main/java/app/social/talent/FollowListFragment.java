/*
 * Shows the follower list of the user whose id comes in the fragment arguments, under a navigation
 * bar whose back button finishes the host activity. A FollowUserFetchController built for that id
 * supplies a child fragment that is placed in the list container. Its updateFollowCount override
 * rewrites the bar title with the count, and the wording depends on whether that id is the
 * logged-in account's id.
 */
package app.social.talent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.activity.BaseFragment;
import app.core.util.StringUtils;
import app.saturn.follow.FollowUserFetchController;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.user.FollowUserJsonData;
import cn.callalin.android.saturn.core.controller.CommonFetchMoreController;
import cn.callalin.android.saturn.core.ui.FollowUserItemView;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;

public class FollowListFragment extends BaseFragment {
    String userId;
    private View rootView;
    private NavigationBarLayout navigationBar;

    private void setupNavigation() {
        navigationBar = rootView.findViewById(R.id.navigation_bar);
        navigationBar.setImage(navigationBar.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The stat name is only the first title; updateFollowCount replaces it with a counted
        // title once a count is reported.
        navigationBar.setTitle(getStatName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id must be passed under "key_user_ID" and is read here, before onViewCreated hands
        // it to the controller.
        userId = getArguments().getString("key_user_ID");
        rootView = inflater.inflate(R.layout.saturn__fragment_follow_me, null);
        setupNavigation();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonFetchMoreController<FollowUserJsonData, FollowUserItemView> controller = new FollowUserFetchController(userId) {
            @Override
            public void updateFollowCount(int mFollowCount) {
                super.updateFollowCount(mFollowCount);
                // The own-account wording needs a non-empty id, a logged-in user and equal ids.
                // For example, userId "42", logged-in id "42" and a count of 5 give "我的粉丝(5)"; any
                // other case gives "TA的粉丝(5)".
                if (StringUtils.isNotEmpty(userId) && AccountManager.getInstance().getUser() != null && userId.equals(AccountManager.getInstance().getUser().getCallalinId())) {
                    navigationBar.setTitle("我的粉丝(" + mFollowCount + ")");
                } else {
                    navigationBar.setTitle("TA的粉丝(" + mFollowCount + ")");
                }
            }
        };
        // replace swaps out whatever child fragment list_container already holds, so recreating
        // the view still leaves one list there.
        getChildFragmentManager().beginTransaction().replace(R.id.list_container, controller.getFetchMoreTrigger()).commit();
    }

    @Override
    public String getStatName() {
        return "粉丝列表页";
    }
}
