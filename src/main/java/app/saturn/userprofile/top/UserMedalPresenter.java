package app.saturn.userprofile.top;

import android.app.Activity;
import android.widget.LinearLayout;

import app.core.util.ToastUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.SaturnLog;
import app.saturn.api.MedalApi;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.core.user.model.UserProfileTopViewModel;
import cn.callalin.android.saturn.core.view.UserProfileIconViewImpl;
import cn.callalin.android.saturn.core.user.data.MedalJsonData;

import java.util.List;

/**
 * The icons of the medals the user owns, loaded for each bind; nothing is shown once the page's
 * activity is gone.
 */
public class UserMedalPresenter {

    public final UserProfileIconViewImpl iconView;
    public final Activity activity;

    public UserMedalPresenter(UserProfileIconViewImpl iconView, Activity activity) {
        this.iconView = iconView;
        this.activity = activity;
    }

    public void bind(UserProfileTopViewModel model) {
        iconView.removeAllViews();
        if (model.getUserJsonData() == null) {
            return;
        }
        final String userId = model.getUserJsonData().getCallalinId();
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final List<MedalJsonData> medals;
                try {
                    medals = new MedalApi().listOwnedMedals(userId);
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    return;
                }
                ToastUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && activity.isFinishing()) {
                            return;
                        }
                        showMedals(medals);
                    }
                });
            }
        });
    }

    private void showMedals(List<MedalJsonData> medals) {
        iconView.removeAllViews();
        if (medals == null) {
            return;
        }
        int size = (int) (20 * iconView.getResources().getDisplayMetrics().density);
        for (MedalJsonData medal : medals) {
            CallalinImageView icon = new CallalinImageView(iconView.getContext());
            ImageLoader.displayImage(icon, medal.getIcon());
            iconView.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
    }
}
