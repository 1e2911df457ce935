/*
 * Shows the list of users a given user follows, under a navigation bar. onCreateView reads the
 * user id, inflates the layout, registers for news and sets up the bar. onViewCreated then builds
 * the list controller from that id, embeds its fragment, and rewrites the title with the follow
 * count each time the controller reports it. Opening the list also clears the unread-friend count
 * and the friend and follower news flags, and the news listener added in onCreateView is removed
 * again in onDestroyView.
 */
package app.social.talent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.activity.BaseFragment;
import app.core.util.StringUtils;
import app.saturn.follow.FollowingListController;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.manager.FollowCountManager;
import cn.callalin.android.saturn.core.manager.SaturnNewsManager;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;

public class FollowListFragment2 extends BaseFragment implements SaturnNewsManager.NewsListener {

    public NavigationBarLayout navigationBar;

    public FollowingListController followPresenter;

    public String userId;
    public View rootView;

    /**
     * Requires rootView to be inflated already. The back button finishes the whole hosting
     * activity, and the title shows the stat name until the first follow count arrives.
     */
    public final void initNavigationBar() {
        navigationBar = rootView.findViewById(R.id.navigation_bar);
        navigationBar.setImage(navigationBar.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        navigationBar.setTitle(getStatName());
    }
    @Override
    public String getStatName() {
        return "关注的人列表页";
    }

    @Override
    public void onNewsReceive(SaturnNewsManager.NewsType newsType) {

    }

    @Override
    public void onNewsDismiss(SaturnNewsManager.NewsType newsType) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null and carry the viewed user's id; onViewCreated runs after
        // this method and relies on userId being set here.
        this.userId = getArguments().getString("key_user_ID");
        rootView = inflater.inflate(R.layout.saturn__fragment_my_follow, null);
        SaturnNewsManager.addListener(this);
        initNavigationBar();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SaturnNewsManager.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The anonymous controller reaches the fragment's fields through the static accessors at
        // the end of the class.
        CommonFetchMoreFragment listFragment = (followPresenter = new FollowingListController(userId) {
            @Override
            public void updateFollowCount(int count) {
                super.updateFollowCount(count);
                // The own-list title is used only when the viewed id is non-empty, a user is
                // logged in and the two ids match. For example, with a count of 12 on one's own
                // list the title becomes 我关注的人(12); otherwise it becomes TA关注的人(12).
                if (StringUtils.isNotEmpty(getUserId(FollowListFragment2.this)) && AccountManager.getInstance().getUser()!=null && getUserId(FollowListFragment2.this) .equals(AccountManager.getInstance().getUser().getCallalinId())) {
                    getNavigationBar(FollowListFragment2.this).setTitle("我关注的人(" + count + ")");
                } else {
                    getNavigationBar(FollowListFragment2.this).setTitle("TA关注的人(" + count + ")");
                }
            }
        }).getFragment();
        // replace removes any fragment already in list_container before adding this one, so the
        // container holds a single list.
        getChildFragmentManager().beginTransaction().replace(R.id.list_container, listFragment).commit();

        // 如果在列表中时候有执行，消除标记
        FollowCountManager.getInstance().setUnReadFriendAndNotify(0);

        // 清除粉丝消息新增状态
        SaturnNewsManager.checkNews(SaturnNewsManager.NewsType.ADD_FRIEND.getId() | SaturnNewsManager.NewsType.FOLLOWED.getId());

    }

    public static String getUserId(FollowListFragment2 fragment){
        return fragment.userId;
    }

    public static NavigationBarLayout getNavigationBar(FollowListFragment2 fragment){
        return fragment.navigationBar;
    }
}
