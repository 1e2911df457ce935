package app.saturn.userprofile.top;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;
import app.saturn.api.FollowApi;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.user.UserGuestModeBar;
import cn.callalin.android.saturn.core.user.model.UserProfileModel;

/**
 * The bar at the foot of another user's profile: follows that user.
 */
public class GuestModeBarPresenter {

    public final UserGuestModeBar bar;

    public GuestModeBarPresenter(UserGuestModeBar bar) {
        this.bar = bar;
    }

    public void bind(UserProfileModel model) {
        final String userId = model.getShowUserProfileConfig().getUserInfo().getCallalinId();
        bar.removeAllViews();
        final TextView follow = new TextView(bar.getContext());
        follow.setText("关注TA");
        follow.setGravity(Gravity.CENTER);
        bar.addView(follow);
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (new FollowApi().followUser(userId)) {
                                ToastUtils.show("关注成功");
                                ToastUtils.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        follow.setText("已关注");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            SaturnLog.logException(e);
                            ToastUtils.show("关注失败");
                        }
                    }
                });
            }
        });
    }
}
