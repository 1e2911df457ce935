/*
 * Fills the profile name view from the model, or hides it when there is nothing to show. After
 * clearing old icons, it puts a gender icon at icon index 0. It then hands the name, name colour
 * and level to `UserNameHolder`, starting its icons at index 1 so the gender icon is kept. It then
 * styles the level badge according to the active config type. When the profile belongs to the
 * logged-in user, the badge is also made to open the level screen.
 */
package app.saturn.userprofile.top;

import android.graphics.Color;
import android.view.View;

import app.core.util.StringUtils;
import app.common.LoginHelper;
import app.saturn.carvote.view.UserNameHolder;
import app.saturn.level.LevelBadgeView;
import app.manager.SaturnManager;
import app.saturn.config.SubscribeConfig;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.Gender;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.manager.UserNameModel;
import cn.callalin.android.saturn.core.user.model.UserProfileTopViewModel;
import cn.callalin.android.saturn.core.view.UserProfileNameViewImpl;
import cn.callalin.android.saturn.owners.oil.MyLevelActivity;

public class UserNameBinder {

    public UserProfileNameViewImpl nameView;

    public UserNameBinder(UserProfileNameViewImpl nameView) {
        this.nameView = nameView;
    }

    /**
     * The model and its profile model are dereferenced straight away, so neither may be null.
     * `INVISIBLE` is used rather than `GONE`, so the name row keeps its space in the layout.
     */
    public void bind(UserProfileTopViewModel model) {
        if (model.getUserProfileModel().isHostModeAndLogOut()
                || model.getUserJsonData() == null) {
            nameView.setVisibility(View.INVISIBLE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            // Clearing before appending stops icons from piling up when the same view is bound
            // again.
            nameView.clearIcons();

            String userName = model.getUserJsonData().getNickname();
            Gender gender = model.getUserJsonData().getGender();

            // An empty nickname ends the bind here. The view is left visible with its icons
            // cleared and no gender or level icons added.
            if (StringUtils.isEmpty(userName)) {
                return;
            }

            // 性别icon
            int genderIcon;
            // A null gender and any value other than Female both get the male icon, so only Female
            // changes the picture.
            if (gender == null) {
                genderIcon = R.drawable.user__icon_male;
            } else if (gender == Gender.Female) {
                genderIcon = R.drawable.user__icon_female;
            } else {
                genderIcon = R.drawable.user__icon_male;
            }
            // Index 0 holds the gender icon, which is why the name model below starts its own
            // icons at index 1.
            nameView.appendIcon(0, CallalinConfig.getContext().getResources().getDrawable(genderIcon), 0, false);

            // 其他icon
            String callalinId = model.getUserJsonData().getCallalinId();
            final UserNameModel userNameModel = new UserNameModel();
            userNameModel.setTopicDetail(false);
            userNameModel.setUserId(callalinId);
            userNameModel.setTagId(0L);
            userNameModel.setIconStartIndex(1);
            userNameModel.setShowBusinessIdentity(false);
            userNameModel.setName(model.getUserJsonData().getNickname());
            userNameModel.setNameColor(model.getUserJsonData().getNameColor());
            userNameModel.setLevel(model.getUserJsonData().getLevel());
            new UserNameHolder(nameView).bind(userNameModel);

            // Under a `SubscribeConfig` the level badge is hidden. Any other config shows it with
            // the level text, the badge background and white text.
            if (SaturnManager.getInstance().getConfig() instanceof SubscribeConfig) {
                nameView.getLevelView().setVisibility(View.GONE);
            } else {
                nameView.getLevelView().setText(LevelBadgeView.getLevelText(model.getUserJsonData().getLevel()));
                nameView.getLevelView().setVisibility(View.VISIBLE);
                nameView.getLevelView().setBackgroundResource(R.drawable.saturn__user_level_bg);
                nameView.getLevelView().setTextColor(Color.parseColor("#ffffff"));
            }

            // The click listener is attached only when someone is logged in and the logged-in
            // user's ID equals the viewed profile's ID. In other words, it applies only to the
            // user's own profile.
            if (AccountManager.getInstance().isLoggedIn()
                    && AccountManager.getInstance().getUser() != null
                    && AccountManager.getInstance().getUser().getCallalinId().equals(model.getUserJsonData().getCallalinId())) {
                nameView.getLevelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // `loginThen` runs the runnable once login is satisfied. The tapped view
                        // is captured so its context can start the level screen.
                        LoginHelper.loginThen("我的等级", new Runnable() {
                            @Override
                            public void run() {
                                MyLevelActivity.start(v.getContext());
                            }
                        });
                    }
                });
            }
        }
    }

}
