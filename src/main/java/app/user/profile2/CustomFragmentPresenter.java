/*
 * Shows a fragment named by the model in the user-center container of the current activity. bind
 * builds the fragment once, then runs a runnable that gives up if the activity is finishing or
 * destroyed. Otherwise it reposts itself until the container exists and then commits the fragment
 * through commitFragment.
 */
package app.user.profile2;

import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.Fragment;

import app.core.util.ToastUtils;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.user.model.UserCusFragmentModel;
import cn.callalin.android.saturn.core.user.view.UserCusFragmentView;

public class CustomFragmentPresenter extends BasePresenter2<UserCusFragmentView, UserCusFragmentModel> {

    public CustomFragmentPresenter(UserCusFragmentView contentView) {
        super(contentView);
    }

    @Override
    public void bind(UserCusFragmentModel model) {
        CallalinActivity activity = (CallalinActivity) CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }

        // The fragment class is created by name with the model's data as its arguments. This same
        // instance is reused on every retry.
        Fragment fragment = Fragment.instantiate(
                activity,
                model.getFragment().getName(),
                model.getData());

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // isDestroyed exists only from API 17, so older versions rely on the isFinishing
                // check alone.
                if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                    return;
                }
                // The delay is 100 ms per attempt, so three failed lookups put the commit about
                // 300 ms later.
                if (isContainerMissing(activity)) {
                    // 容器还没有加载出来，稍后重试
                    ToastUtils.postDelayed(this, 100L);
                } else {
                    commitFragment(activity, fragment);
                }
            }
        };
        runnable.run();
    }

    public final boolean isContainerMissing(Activity activity) {
        return activity.findViewById(R.id.saturn__user_center_app_custom_container) == null;
    }

    public final void commitFragment(CallalinActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.saturn__user_center_app_custom_container, fragment)
                .commit();
    }
}
