package app.saturn.userprofile.top;

import android.app.Activity;
import android.view.View;

import app.debug.tools.ImageLoader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.user.activity.UserBigAvatarActivity;
import cn.callalin.android.saturn.core.user.model.UserProfileTopViewModel;
import cn.callalin.android.saturn.core.view.AvatarViewUserProfileImpl;
import cn.callalin.android.saturn.sdk.data.UserJsonData;

/**
 * The avatar of the profile header; a tap shows it large.
 */
public class UserAvatarPresenter {

    public final AvatarViewUserProfileImpl avatarView;

    public UserAvatarPresenter(AvatarViewUserProfileImpl avatarView) {
        this.avatarView = avatarView;
    }

    public void bind(UserProfileTopViewModel model) {
        final UserJsonData user = model.getUserJsonData();
        if (user == null) {
            avatarView.getAvatar().setImageDrawable(null);
            avatarView.setOnClickListener(null);
            return;
        }
        ImageLoader.displayImage(avatarView.getAvatar(), user.getAvatar());
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = CallalinConfig.getCurrentActivity();
                if (activity != null) {
                    UserBigAvatarActivity.launch(activity, user.getCallalinId(), user.getAvatar(), null);
                }
            }
        });
    }
}
