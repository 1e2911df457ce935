/*
 * Builds and shows the overflow dropdown on a user profile, with a report entry and a manager
 * entry that only some users see. `showAt` calls `initPopup`, then dims the activity window, then
 * anchors the popup below the tapped view. Closing the popup in any way runs its dismiss listener,
 * which sets the window back to full opacity. `initPopup` inflates and builds the `PopupWindow`
 * once and keeps reusing it. It still re-checks the model on every call to decide whether the
 * manager entry is shown.
 */
package app.saturn.userprofile.top;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.debug.tools.DimenUtils;
import app.saturn.stats.SaturnStats;
import app.user.UserActionHelper;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.user.model.UserProfileTopViewModel;

public class MoreMenuPopup {

    public Activity activity;
    public UserProfileTopViewModel model;

    public PopupWindow popupWindow;
    public View menuView;
    public View reportItem;
    public View managerItem;
    public View managerDivider;
    /**
     * Created lazily on the first `dimWindow` call and reused for every later show and dismiss.
     */
    public ColorDrawable dimDrawable;

    public MoreMenuPopup(Activity activity, UserProfileTopViewModel model) {
        this.activity = activity;
        this.model = model;
    }

    /**
     * `initPopup` has to run first because `dimWindow` dereferences `popupWindow`, which is null
     * until the first `initPopup` call builds it.
     */
    public void showAt(View v) {
        initPopup();
        dimWindow(true);
        popupWindow.showAsDropDown(v);
    }

    /**
     * Sets the popup background and changes the alpha of the whole activity window. The window is
     * not dimmed through a separate overlay view.
     */
    public final void dimWindow(boolean dim) {
        if (dimDrawable == null) {
            dimDrawable = new ColorDrawable(activity.getResources().getColor(R.color.message__transparent));
        }
        popupWindow.setBackgroundDrawable(dimDrawable);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // For example, showing sets alpha to 0.75 so the page behind fades to three quarters
        // opacity, and dismissing sets it back to 1.
        lp.alpha = dim ? 0.75f : 1f;
        activity.getWindow().setAttributes(lp);
    }

    public final void initPopup() {
        if (popupWindow == null) {
            // Inflating with a null parent means the root element's layout attributes are not
            // applied. The popup size comes from the width and height passed to `PopupWindow`
            // below.
            menuView = LayoutInflater.from(activity).inflate(R.layout.saturn__user_popup_window_more, null);

            reportItem = menuView.findViewById(R.id.layout_jubao);
            reportItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing comes before the login check, so the menu closes even when the
                    // tap ends in a login prompt instead of a report.
                    popupWindow.dismiss();
                    if (AccountManager.getInstance().getUser() == null) {
                        DimenUtils.requireLogin("举报用户");
                        return;
                    }
                    // Reporting needs loaded user data. The same ID feeds both the report action
                    // and the stats event, so the two always refer to the same user.
                    if (model != null && model.getUserJsonData() != null) {
                        UserActionHelper.reportUser(model.getUserJsonData().getCallalinId());
                        SaturnStats.recordEvent("个人主页-举报用户-点击", new String[]{model.getUserJsonData().getCallalinId()});
                    }
                }
            });
            managerDivider = menuView.findViewById(R.id.divider_manager);
            managerItem = menuView.findViewById(R.id.layout_manager);

            // -2 is the value of `ViewGroup.LayoutParams.WRAP_CONTENT`, so the popup sizes to its
            // content. The final `true` makes the popup focusable.
            int popupWidth = -2;
            int popupHeight = -2;
            popupWindow = new PopupWindow(menuView, popupWidth, popupHeight, true);
            // Any dismissal, whether from an item tap, a tap outside or the back key, goes through
            // here, so the window dim is undone in one place.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dimWindow(false);
                }
            });
        }

        // 隐藏管理后台入口
        if (model != null && model.getUserJsonData() != null && model.getUserJsonData().getCurrentUserIdentity() == 1) {
            managerItem.setVisibility(View.VISIBLE);
            managerDivider.setVisibility(View.VISIBLE);
            managerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    UserActionHelper.openManager(activity, model.getUserJsonData().getCallalinId());
                }
            });
        } else {
            managerItem.setVisibility(View.GONE);
            managerDivider.setVisibility(View.GONE);
        }
    }
}
