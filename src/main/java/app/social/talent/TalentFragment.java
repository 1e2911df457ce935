/*
 * Builds a ranking page for one tag, made of a header with the logged-in user's own rank, a
 * collapsible list of the tag's leader and managers, and a ranked list of top users, each row with
 * a follow button. open starts it in a FragmentContainerActivity with the tag id in its arguments.
 * onViewCreated reads that id and calls loadPageData, which fetches the page and hands it to
 * bindPage, or finishes the activity when nothing arrives. pageData and the follow buttons, tagged
 * with user ids, are shared with actionReceiver, which marks a user as followed when a
 * follow-change broadcast arrives. A login listener reloads the whole page.
 */
package app.social.talent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import account.login.callback.AuthUserListener;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.ad.viewutil.ViewUtils;
import app.core.util.WebUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.StatusCodes;
import app.debug.tools.TextColorUtil;
import app.saturn.api.TalentApi;
import app.saturn.level.LevelBadgeView;
import app.saturn.navigation.SaturnRouter;
import app.saturn.support.TagEventTracker;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity;
import cn.callalin.android.saturn.core.api.data.UserLocationJsonData;
import cn.callalin.android.saturn.core.api.data.club.TalentPageJsonData;
import cn.callalin.android.saturn.core.manager.FollowingManager;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;
import cn.callalin.android.saturn.sdk.data.UserRankJsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人页面
 *
 */
public class TalentFragment extends Fragment {
    /**
     * Read from the "__tag_id__" argument in onViewCreated and sent with every page request.
     */
    private long tagId;

    private View rootView;
    private View userInfoView;

    private NavigationBarLayout navigationBar;
    private TextView nameView;
    private TextView levelView;
    private ImageView avatarView;
    private TextView scoreView;
    private TextView rankView;
    private TextView rankTitleView;
    private LinearLayout talentContainer;
    private ProgressBar progressBar;

    /**
     * The last bound page. actionReceiver searches it for the user named in a broadcast and
     * ignores broadcasts while it is null.
     */
    private TalentPageJsonData pageData;
    /**
     * Manager rows at index 2 and beyond, rebuilt by bindPage and shown or hidden together by the
     * expand row.
     */
    private List<View> hiddenViews;

    private TalentApi dataLoader = new TalentApi();
    /**
     * Whether the collapsed manager rows are shown. bindPage resets it to false on each rebuild so
     * it matches the freshly hidden rows.
     */
    private boolean expanded = false;

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("cn.callalin.android.saturn.ACTION_ACTION_CHANGE".equals(action)) {
                FollowingManager.ActionInfo info = (FollowingManager.ActionInfo) intent.getSerializableExtra("__attention_info__");
                // Nothing is updated until a page with a non-empty top-user list has been bound,
                // and a broadcast without the info extra is ignored as well.
                if (info == null
                        || pageData == null
                        || CollectionUtils.isEmpty(pageData.getDarenList())) {
                    return;
                }
                // An operation status of -1 only shows the failure toast and leaves every button
                // as it is.
                if (info.getOperationStatus() == -1) {
                    Toast.makeText(getContext(), "关注失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The user is looked up in the leader first, then the managers, then the top-user
                // list, and the first match wins. equals is called on this id, so the broadcast
                // must carry a non-null one.
                String userId = info.getUserId();
                UserLocationJsonData userInfo = null;
                if (pageData.getLeader() != null && userId.equals(pageData.getLeader().getUserId())) {
                    userInfo = pageData.getLeader();
                }
                if (userInfo == null && !CollectionUtils.isEmpty(pageData.getManagers())) {
                    for (UserLocationJsonData item : pageData.getManagers()) {
                        if (userId.equals(item.getUserId())) {
                            userInfo = item;
                            break;
                        }
                    }
                }
                if (userInfo == null && !CollectionUtils.isEmpty(pageData.getDarenList())) {
                    for (UserRankJsonData item : pageData.getDarenList()) {
                        if (userId.equals(item.getUser().getUserId())) {
                            userInfo = item.getUser();
                            break;
                        }
                    }
                }
                // bindFollowButton tags every button it shows with its user's id, so the button is
                // found by that id; findViewWithTag returns the first matching view in the
                // container.
                TextView followView = talentContainer.findViewWithTag(userId);
                if (followView != null && userInfo != null) {
                    // Setting the status to 1 before rebinding makes bindFollowButton hide the
                    // button, and the stored page data then agrees with what is shown.
                    userInfo.setFollowStatus(1);
                    bindFollowButton(followView, userInfo);
                }
                // The success toast is shown even when no matching row or button was found.
                Toast.makeText(getContext(), "已关注", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Only login success and finish react. Both reload the page, so follow states and the own-rank
     * header follow the account now signed in.
     */
    private final AuthUserListener loginListener = new AuthUserListener() {

        @Override
        public void onRegister(@NonNull AuthUser authUser) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onBind(@NonNull AuthUser authUser) {

        }

        @Override
        public void onLoginSuccess(@NonNull AuthUser authUser) {
            loadPageData();
        }

        @Override
        public void onFinish(@NonNull AuthUser authUser) {
            loadPageData();
        }

    };

    /**
     * Does nothing when no activity is current. Otherwise the tag id travels under "__tag_id__",
     * the key onViewCreated reads.
     */
    public static void open(long tagId) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        Bundle argument = new Bundle();
        argument.putLong("__tag_id__", tagId);
        FragmentContainerActivity.start(activity, TalentFragment.class, "达人堂", argument);
    }

    /** Opens the talent page of the tag, as open does. */
    public static void openTalentPage(long tagId) {
        open(tagId);
    }

    /**
     * The label is set from the expanded flag, which bindPage resets before building the rows.
     * Each click flips the flag and shows or hides every collapsed manager row.
     */
    private View createExpandItem() {
        View expandView = ViewUtils.inflate(getContext(), R.layout.saturn__club_talent_expand_item);
        TextView text = (TextView) expandView.findViewById(R.id.expand_text);
        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the loop so that the rows and the label both use the
                // new state. With five managers, a first click shows the last three rows and the
                // label switches to "收起".
                expanded = !expanded;
                if (CollectionUtils.isNotEmpty(hiddenViews)) {
                    for (View view : hiddenViews) {
                        view.setVisibility(expanded ? View.VISIBLE : View.GONE);
                    }
                }
                updateExpandLabel(text);
            }
        });
        updateExpandLabel(text);
        return expandView;
    }

    private void loadPageData() {
        // The spinner stays visible until a page is bound; on failure the activity is finished
        // instead of hiding it.
        progressBar.setVisibility(View.VISIBLE);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs inside the Runnable handed to CallalinConfig.execute, and the binding
                    // is posted back through ToastUtils.runOnUiThread.
                    final TalentPageJsonData pageJsonData = dataLoader.getTalentPage(tagId);
                    if (pageJsonData != null) {
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may be detached before the result arrives, and in
                                // that case binding is skipped so its views and resources are not
                                // touched.
                                if (isAdded()) {
                                    progressBar.setVisibility(View.GONE);
                                    bindPage(pageJsonData);
                                }
                            }
                        });
                        // Returning here skips the finish below. Reaching the finish means the
                        // page was null or one of the three caught exceptions was thrown.
                        return;
                    }
                } catch (InternalException e) {
                } catch (ApiException e) {
                } catch (HttpException e) {
                }
                // A null page and a caught exception both end here and close the host activity.
                if (isAdded() && getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

    }

    private void setupNavigation() {
        // Besides the title and back button, an icon is added to the right panel that opens the
        // ranking rules page through WebUtils.openUrl.
        navigationBar.setTitle("用户列表");
        navigationBar.setImage(navigationBar.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // 达人排行榜规则说明
        ImageView infoNavigationBar = new ImageView(getContext());
        infoNavigationBar.setImageResource(R.drawable.saturn__nav_ic_talent_rules);
        DimenUtils.styleNavigationIcon(infoNavigationBar);
        infoNavigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUtils.openUrl(getActivity(), "http://applet.vendor.example/product/advert.vendor.example/daren/");
            }
        });
        navigationBar.getRightPanel().addView(infoNavigationBar);
        // The right padding is given in raw pixels, not dimension resources.
        navigationBar.getRightPanel().setPadding(0, 0, 20, 0);
    }

    /**
     * A plain grey caption row, placed above the manager section and above the top-user section.
     */
    private View createSectionHeader(String title) {
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setTextSize(14f);
        titleView.setTextColor(Color.parseColor("#999999"));
        titleView.setPadding(24, 20, 0, 20);
        return titleView;
    }

    // ------------------------------------------- Fragment 生命周期 ---------------------------------------------
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listens for the same action string that actionReceiver checks, and adds the login
        // listener at the same time.
        context.registerReceiver(actionReceiver, new IntentFilter("cn.callalin.android.saturn.ACTION_ACTION_CHANGE"));
        AccountManager.getInstance().addListener(loginListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the receiver that onAttach registered.
        getActivity().unregisterReceiver(actionReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ViewUtils.inflate(getActivity(), R.layout.saturn__fragment_club_talents);
        userInfoView = rootView.findViewById(R.id.user_info);
        navigationBar = rootView.findViewById(R.id.navigation_bar);
        nameView = rootView.findViewById(R.id.name);
        levelView = rootView.findViewById(R.id.tv_user_level);
        avatarView = rootView.findViewById(R.id.avatar);
        scoreView = rootView.findViewById(R.id.score);
        rankView = rootView.findViewById(R.id.rank);
        rankTitleView = rootView.findViewById(R.id.rank_title);
        talentContainer = rootView.findViewById(R.id.talent_container);
        progressBar = rootView.findViewById(R.id.progress);
        // The own-rank header stays INVISIBLE, keeping its space, until bindMyRank shows or
        // removes it.
        userInfoView.setVisibility(View.INVISIBLE);
        setupNavigation();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments there is no tag id to load, so the host activity is closed instead.
        if (arguments != null) {
            tagId = arguments.getLong("__tag_id__");
            loadPageData();
        } else {
            getActivity().finish();
        }
        TagEventTracker.onEvent("车友圈页面：达人堂");
    }

    // ------------------------------------------- 数据绑定 ---------------------------------------------
    private void bindMyRank(final UserRankJsonData data) {
        // With no own rank the header is removed from the layout; otherwise it is made visible on
        // every bind, because it starts INVISIBLE.
        if (data == null) {
            userInfoView.setVisibility(View.GONE);
            return;
        } else {
            userInfoView.setVisibility(View.VISIBLE);
        }
        // Everything below reads the user inside the rank data, so a non-null rank entry must
        // carry a user.
        nameView.setText(data.getUser().getName());
        TextColorUtil.setTextColorSafe(nameView, R.color.saturn__text_3, data.getUser().getNameColor());
        LevelBadgeView levelBadgeView = new LevelBadgeView(levelView);
        levelBadgeView.setLevel(data.getUser().getLevel());
        scoreView.setText(String.valueOf(data.getScore()));
        // A rank of 0 or below counts as unranked, so the number is blanked and a prompt to post
        // is shown. Rank 3 shows "3" after the "我的排名：" title.
        if (data.getRank() <= 0) {
            rankView.setText("");
            rankTitleView.setText("暂无排名，快去发帖吧");
        } else {
            rankView.setText(String.valueOf(data.getRank()));
            rankTitleView.setText("我的排名：");
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openUserDetail(data.getUser().getUserId());
                DimenUtils.onEvent("达人堂－点击车友会管理");
                TagEventTracker.onEvent("达人堂－点击频道管理");
            }
        });
        ImageLoader.displayImageNoPlaceholder(avatarView, data.getUser().getAvatar());
        // The arrow for the rank change is drawn to the right of the score text.
        bindRankChange(scoreView, data.getRankChange());
    }

    private void bindPage(TalentPageJsonData pageData) {
        // Stored before any row is built so that actionReceiver searches the same data the rows
        // were made from.
        this.pageData = pageData;
        // Clearing first lets a login-triggered reload bind again without repeating sections.
        talentContainer.removeAllViews();
        bindMyRank(pageData.getMe());
        // The leader goes first, taking index 0, so it is never among the collapsed rows.
        List<UserLocationJsonData> managers = new ArrayList<UserLocationJsonData>();
        if (pageData.getLeader() != null) {
            managers.add(pageData.getLeader());
        }
        if (!CollectionUtils.isEmpty(pageData.getManagers())) {
            managers.addAll(pageData.getManagers());
        }
        if (!CollectionUtils.isEmpty(managers)) {
            talentContainer.addView(createSectionHeader("标签管理员"));
            hiddenViews = new ArrayList<View>();
            expanded = false;
            // The index runs over the merged list, including skipped nulls, so the first two
            // positions stay visible, not the first two non-null rows.
            for (int i = 0; i < managers.size(); i++) {
                UserLocationJsonData managerInfo = managers.get(i);
                if (managerInfo == null) {
                    continue;
                }
                View rankView = createManagerItem(managerInfo);
                talentContainer.addView(rankView);
                // 超过两个需要收起，初始隐藏
                if (i >= 2) {
                    rankView.setVisibility(View.GONE);
                    hiddenViews.add(rankView);
                }
            }
            // 有超过两个成员，出现展开收起按钮
            if (managers.size() > 2) {
                View expandView = createExpandItem();
                talentContainer.addView(expandView);
            }
        }
        // 达人排行榜
        if (!CollectionUtils.isEmpty(pageData.getDarenList())) {
            talentContainer.addView(createSectionHeader("达人榜"));
            for (UserRankJsonData userRankData : pageData.getDarenList()) {
                if (userRankData == null) {
                    continue;
                }
                View userRankView = createDarenItem(userRankData);
                talentContainer.addView(userRankView);
            }
        }
    }

    /**
     * Manager rows reuse the rank-item layout. They show the small avatar, the city as
     * description, and no score or rank, and are padded on three sides by the manager padding
     * dimension.
     */
    private View createManagerItem(final UserLocationJsonData managerInfo) {
        View rootView = ViewUtils.inflate(getActivity(), R.layout.saturn__club_talent_rank_item);
        TextView nameView = (TextView) rootView.findViewById(R.id.nickname);
        TextView descView = (TextView) rootView.findViewById(R.id.description);
        TextView scoreView = (TextView) rootView.findViewById(R.id.score);
        TextView rankView = (TextView) rootView.findViewById(R.id.rank);
        TextView followView = (TextView) rootView.findViewById(R.id.follow);
        TextView levelView = (TextView) rootView.findViewById(R.id.tv_user_level);
        LevelBadgeView levelBadgeView = new LevelBadgeView(levelView);
        levelBadgeView.setLevel(managerInfo.getLevel());
        int padding = getResources().getDimensionPixelSize(R.dimen.saturn__talent_rank_manager_padding);
        rootView.setPadding(padding, padding, 0, padding);
        ImageView avatarView = (ImageView) rootView.findViewById(R.id.avatar);
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openUserDetail(managerInfo.getUserId());
                DimenUtils.onEvent("达人堂－点击车友会管理");
                TagEventTracker.onEvent("达人堂－点击频道管理");
            }
        });
        ImageLoader.displayImageNoPlaceholder(avatarView, managerInfo.getAvatar());
        ImageView avatarIdentity = (ImageView) rootView.findViewById(R.id.avatar_identity);
        avatarIdentity.setVisibility(View.VISIBLE);
        // The president label is used when hasBit2Again matches the identity, else the vp label
        // when hasBit4Alt matches. When neither matches, the badge is made INVISIBLE, not GONE, so
        // it keeps its space.
        if (StatusCodes.hasBit2Again(managerInfo.getIdentity())) {
            avatarIdentity.setImageResource(R.drawable.saturn__ic_label_president);
        } else if (StatusCodes.hasBit4Alt(managerInfo.getIdentity())) {
            avatarIdentity.setImageResource(R.drawable.saturn__ic_label_vp);
        } else {
            avatarIdentity.setVisibility(View.INVISIBLE);
        }
        nameView.setText(managerInfo.getName());
        TextColorUtil.setTextColorSafe(nameView, R.color.saturn__text_3, managerInfo.getNameColor());
        descView.setText(managerInfo.getCityName());
        scoreView.setVisibility(View.GONE);
        rankView.setVisibility(View.GONE);
        bindFollowButton(followView, managerInfo);
        return rootView;
    }

    private View createDarenItem(final UserRankJsonData userRankData) {
        View rootView = ViewUtils.inflate(getActivity(), R.layout.saturn__club_talent_rank_item);
        TextView nameView = (TextView) rootView.findViewById(R.id.nickname);
        TextView scoreView = (TextView) rootView.findViewById(R.id.score);
        TextView rankTv = (TextView) rootView.findViewById(R.id.rank);
        View rankContainerView = rootView.findViewById(R.id.rank_container);
        ImageView rankIconView = (ImageView) rootView.findViewById(R.id.rank_icon);
        TextView followView = rootView.findViewById(R.id.follow);
        TextView levelView = (TextView) rootView.findViewById(R.id.tv_user_level);
        LevelBadgeView levelBadgeView = new LevelBadgeView(levelView);
        levelBadgeView.setLevel(userRankData.getUser().getLevel());

        // Top-user rows use the large avatar view instead of the small one that manager rows show.
        ImageView avatarView = (ImageView) rootView.findViewById(R.id.avatar_big);
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openUserDetail(userRankData.getUser().getUserId());
                DimenUtils.onEvent("达人堂－点击车友会管理");
                TagEventTracker.onEvent("达人堂－点击频道管理");
            }
        });
        ImageLoader.displayImageNoPlaceholder(avatarView, userRankData.getUser().getAvatar());
        int rank = userRankData.getRank();
        // Ranks 1 to 3 get a medal drawable and blank text. Any other value, including 0 or
        // negative ones, is written as a number: rank 7 shows "7" with no icon.
        switch (rank) {
            case 1:
                rankTv.setText("");
                rankIconView.setImageResource(R.drawable.saturn__talent_ranking_1_large);
                break;
            case 2:
                rankTv.setText("");
                rankIconView.setImageResource(R.drawable.saturn__talent_ranking_2_large);
                break;
            case 3:
                rankTv.setText("");
                rankIconView.setImageResource(R.drawable.saturn__talent_ranking_3_large);
                break;
            default:
                rankTv.setText(String.valueOf(userRankData.getRank()));
                rankIconView.setImageDrawable(null);
        }
        nameView.setText(userRankData.getUser().getName());
        TextColorUtil.setTextColorSafe(nameView, R.color.saturn__text_3, userRankData.getUser().getNameColor());
        rankContainerView.setVisibility(View.VISIBLE);
        scoreView.setText(String.valueOf(userRankData.getScore()));
        // Score and rank-change arrow work as in the own-rank header, so both use bindRankChange
        // on the score view.
        bindRankChange(scoreView, userRankData.getRankChange());
        bindFollowButton(followView, userRankData.getUser());
        return rootView;
    }

    /**
     * Text and arrow follow the current expanded flag, so this has to run after every change to
     * it.
     */
    private void updateExpandLabel(TextView label) {
        label.setText(expanded ? "收起" : "展开");
        label.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(expanded ? R.drawable.saturn__club_talent_rules_fold : R.drawable.saturn__talent_rules_unfold), null);
    }

    /**
     * The sign of the change picks the arrow: +2 gives the up drawable, -1 the down one, 0 the
     * flat one. The drawable sits at the right end of the given text view.
     */
    private void bindRankChange(TextView textView, int rankChange) {
        int stateResId = R.drawable.saturn__talent_rules_flat;
        if (rankChange > 0) {
            stateResId = R.drawable.saturn__talent_rules_up;
        } else if (rankChange < 0) {
            stateResId = R.drawable.saturn__talent_rules_down;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(stateResId), null);
        // The padding between text and arrow is in raw pixels.
        textView.setCompoundDrawablePadding(18);
    }

    private void bindFollowButton(final TextView followView, final UserLocationJsonData userInfo) {
        // 不显示自己关注
        AuthUser user = AccountManager.getInstance().getUser();
        // The logged-in user's own row hides the button and is returned before the tag is set, so
        // broadcasts about that user find no button.
        if (user != null && user.getCallalinId().equals(userInfo.getUserId())) {
            followView.setVisibility(View.GONE);
            return;
        }
        // 没有关注
        int followStatus = userInfo.getFollowStatus();
        // This tag is the key actionReceiver passes to findViewWithTag.
        followView.setTag(userInfo.getUserId());
        // Any status other than 1 counts as not followed and shows the button.
        if (followStatus != 1) {
            followView.setVisibility(View.VISIBLE);
            followView.setText("关注");
            followView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.saturn__talent_item_follow), null, null, null);
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow request is sent only when isLoginRequired returns false, and the
                    // events are recorded either way. The button itself changes only when
                    // actionReceiver handles a follow-change broadcast.
                    if (!DimenUtils.isLoginRequired("达人堂")) {
                        FollowingManager.getInstance().attention(userInfo.getUserId());
                    }
                    DimenUtils.onEvent("达人堂－点击车友会管理");
                    TagEventTracker.onEvent("达人堂－点击频道管理");
                }

            });
        } else {
            followView.setVisibility(View.GONE);
        }
    }
}
