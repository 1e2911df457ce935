/*
 * Builds the top bar of the profile page. A `RelativeLayout` holds a background view and a
 * transparent `NavigationBarLayout` pinned to its bottom. The constructor builds the views. `bind`
 * then fills the right panel and the title and returns the root for the caller to place. The right
 * panel has three modes: a more menu on another user's profile, a message center entry in host
 * mode with menu type 1, and an edit button in any other host mode. `onScroll` switches between a
 * see-through bar and an opaque bar depending on whether the list has scrolled past its first
 * item.
 */
package app.saturn.userprofile.top;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.util.ScreenUtils;
import app.debug.tools.DimenUtils;
import app.saturn.navigation.SaturnRouter;
import app.manager.SaturnManager;
import app.user.helper.ProfileDialogs;
import app.user.helper.UserEventBus;
import app.user.profile.UserCenterFragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.message.view.MessageCenterEntryView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;
import cn.callalin.android.saturn.core.user.model.UserProfileModel;
import cn.callalin.android.saturn.core.user.model.UserProfileTopViewModel;
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig;

public class UserProfileTopBar {


    public UserCenterFragment fragment;
    /**
     * Taken from the fragment at construction. The fragment must already be attached, because
     * `initViews` immediately reads resources from this activity.
     */
    public final Activity activity;

    public RelativeLayout rootLayout;
    public NavigationBarLayout titleBar;
    public View backgroundView;
    public MoreMenuPopup moreMenu;
    public ImageView backIcon;
    public ImageView editIcon;
    public MessageCenterEntryView messageEntry;

    public UserProfileTopBar(UserCenterFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        initViews();
    }

    public final void initViews() {
        // The bar height is read in pixels from a dimension resource and cut to an int. It sizes
        // both the title bar and the background.
        int navigationBarHeight = (int) activity.getResources().getDimension(R.dimen.core__title_bar_height);

        titleBar = new NavigationBarLayout(activity);

        rootLayout = new RelativeLayout(activity);

        backgroundView = new View(activity);
        // Tapping the bar background refreshes the page, but only while the fragment is still
        // added. This avoids calling into a detached fragment.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.refresh();
                }
            }
        });
        //透明化标题，双层遮罩,一层标题的遮罩，一层statusBar的遮罩
        titleBar = new NavigationBarLayout(activity);
        // Clearing the title bar's own background lets `backgroundView` show through behind it.
        // The fade is then controlled entirely by that view's alpha.
        titleBar.setBackground(null);
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.getCenterPanel().setVisibility(View.INVISIBLE);
        titleBar.getDivider().setVisibility(View.GONE);
        titleBar.setTitle("");
        titleBar.getTitleTextView().setVisibility(View.INVISIBLE);

        rootLayout.addView(backgroundView);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                navigationBarHeight);
        // Pinning to the bottom keeps the title bar below the status bar area when the root is
        // made taller on KitKat and above.
        titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(titleBar, titleBarParams);

        // From KitKat up, the root and background are as tall as the bar plus the status bar, so
        // the background also fills the status bar area. For example, a 48 px bar and a 24 px
        // status bar give a 72 px root. The root gets `LinearLayout` params, so it expects a
        // `LinearLayout` parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootLayout.setFitsSystemWindows(false);
            int heightPlusStatusBar = navigationBarHeight + ScreenUtils.getStatusBarHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightPlusStatusBar);
            backgroundView.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightPlusStatusBar);
            rootLayout.setLayoutParams(params1);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    navigationBarHeight);
            backgroundView.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    navigationBarHeight);
            rootLayout.setLayoutParams(params1);
        }
        // A background set in the config replaces the default title bar drawable.
        if (SaturnManager.getInstance().getConfig().titleBarBackground != null)
            backgroundView.setBackground(SaturnManager.getInstance().getConfig().titleBarBackground);
        else
            backgroundView.setBackgroundResource(R.drawable.core__title_bar_drawable);
        // The background starts fully transparent, and `onScroll` makes it opaque once the list
        // has scrolled.
        backgroundView.setAlpha(0);
        UserEventBus.register(scrollListener);
    }


    /**
     * The title text is chosen by whether the profile is the user's own. The back icon is added
     * only if the config asks for it. It finishes whichever activity `CallalinConfig` reports as
     * current, not necessarily the activity held here.
     */
    public final void bindTitle(final UserProfileTopViewModel model) {
        UserProfileModel userProfileModel = model.getUserProfileModel();
        if (ProfileDialogs.isOwnProfile(userProfileModel.getShowUserProfileConfig())) {
            titleBar.setTitle("我的");
        } else {
            titleBar.setTitle("TA的资料");
        }

        if (userProfileModel.getShowUserProfileConfig().isBackIconVisible()) {
            backIcon = titleBar.setImage(titleBar.getLeftPanel(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = CallalinConfig.getCurrentActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
        // `messageEntry` is set only in the message center branch of `bindRightPanel`, so this
        // hides the right panel only in that mode when host mode is logged out.
        if (messageEntry != null) {
            titleBar.getRightPanel().setVisibility(userProfileModel.isHostModeAndLogOut() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public final void bindRightPanel(final UserProfileTopViewModel model) {
        final UserProfileModel userProfileModel = model.getUserProfileModel();
        // The right panel is emptied first, so binding again replaces its icons instead of adding
        // more.
        titleBar.getRightPanel().removeAllViews();
        // On another user's profile, each bind creates a new `MoreMenuPopup` for the current
        // model. The click listener reads the `moreMenu` field when clicked, so it uses the latest
        // popup.
        if (!userProfileModel.isHostMode()) {
            editIcon = titleBar.setImage(titleBar.getRightPanel(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreMenu.showAt(v);
                }
            });
            editIcon.setImageResource(R.drawable.saturn__user_icon_more);
            moreMenu = new MoreMenuPopup(activity,model);
        } else if (userProfileModel.getShowUserProfileConfig().getHostModeMenuType() == 1) {
            // -2 by -2 is wrap content in both directions, and the entry is centred in the right
            // panel.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.gravity = Gravity.CENTER;
            messageEntry = new MessageCenterEntryView(activity);
            // The bell is the default icon; a configured one below replaces it.
            messageEntry.getIconView().setImageResource(R.drawable.saturn__ic_new_bell);
            // Each `MessageIconConfig` field uses `Long.MAX_VALUE` to mean "leave the default".
            // Any other value is cast to int and used as a resource ID or an ARGB colour.
            ShowUserProfileConfig.MessageIconConfig gc = userProfileModel.getShowUserProfileConfig().getMessageIconConfig();
            if (gc != null) {
                if (gc.getIconRes() != Long.MAX_VALUE)
                    messageEntry.getIconView().setImageResource((int) gc.getIconRes());
                if (gc.getDotColor() != Long.MAX_VALUE) {
                    // A dot view that is an `AppCompatImageView` is tinted with a colour filter.
                    // Any other dot view has its background colour replaced instead.
                    if(messageEntry.getDotView()  instanceof  AppCompatImageView)
                        ((AppCompatImageView)messageEntry.getDotView()).setColorFilter((int) gc.getDotColor());
                    else
                        messageEntry.getDotView().setBackgroundColor((int) gc.getDotColor());
                }
                if (gc.getBadgeTextColor()!= Long.MAX_VALUE)
                    messageEntry.getBadgeView().setTextColor((int) gc.getBadgeTextColor());
                if (gc.getBadgeBackgroundRes() != Long.MAX_VALUE)
                    messageEntry.getBadgeView().setBackgroundResource((int) gc.getBadgeBackgroundRes());
            }
            // The cast requires the badge to sit inside a `FrameLayout`. The badge becomes a
            // square whose sides both come from one dimension, with a 10 px right margin in raw
            // pixels.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) messageEntry.getBadgeView().getLayoutParams();
            layoutParams.width = (int) activity.getResources().getDimension(R.dimen.saturn__title_bar_badge_right_height);
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.saturn__title_bar_badge_right_height);
            layoutParams.setMargins(0, 0, 10, 0);
            messageEntry.getBadgeView().setLayoutParams(layoutParams);
            titleBar.getRightPanel().addView(messageEntry, lp);
        } else {
            //右上角编辑按钮状态
            editIcon = titleBar.setImage(titleBar.getRightPanel(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaturnRouter.openEditProfile(activity, userProfileModel.getEditUserProfileConfig());
                }
            });
            editIcon.setImageResource(R.drawable.user__edit_icon);
        }
    }

    /**
     * The right panel must be bound before the title, because `bindTitle` reads `messageEntry`,
     * which `bindRightPanel` sets.
     */
    public View bind(UserProfileTopViewModel topModel) {
        bindRightPanel(topModel);
        bindTitle(topModel);
        return rootLayout;
    }

    /**
     * Once the first visible position is above 0, the bar becomes opaque, shows its title and
     * tints every icon with the title text colour. Otherwise it turns see-through with the
     * footer's normal colour.
     */
    public void onScroll(ListView listView) {
        if (titleBar.getTitleTextView()==null)
            return;
        if (listView.getFirstVisiblePosition() > 0) {
            //滚动了就不透明了
            if (backgroundView.getAlpha() != 1) {
                backgroundView.setAlpha(1);
                titleBar.getTitleTextView().setVisibility(View.VISIBLE);
                int textColor = SaturnManager.getInstance().getConfig().titleBarTextColor;
                // A config text colour of 0 counts as unset and falls back to the title bar text
                // colour resource. This means fully transparent black cannot be chosen through the
                // config.
                if (textColor == 0) {
                    textColor = activity.getResources().getColor(R.color.core__title_bar_text_color);
                }
                titleBar.getTitleTextView().setTextColor(textColor);
                if(messageEntry!=null)
                    DimenUtils.tint(messageEntry.getIconView(), textColor);
                DimenUtils.tint(backIcon, textColor);
                DimenUtils.tint(editIcon, textColor);
            }
        } else {
            titleBar.getTitleTextView().setVisibility(View.INVISIBLE);//滚动不了就是没底色的
            backgroundView.setAlpha(0);
            int normalColor = DimenUtils.getColor(R.color.saturn__topic_footer_normal_color);
            if(messageEntry!=null)
                DimenUtils.tint(messageEntry.getIconView(), normalColor);
            titleBar.getTitleTextView().setTextColor(normalColor);
            DimenUtils.tint(backIcon, normalColor);
            DimenUtils.tint(editIcon, normalColor);
        }
    }

    // registered with the user event bus in initViews()
    public UserEventBus.Listener scrollListener = new UserEventBus.Listener() {
    };


}
