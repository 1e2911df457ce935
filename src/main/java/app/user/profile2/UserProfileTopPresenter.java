/*
 * Binds a user profile header by passing the same model to six sub-binders, each wrapping one part
 * of the view: medal icon, name, avatar, description, counts and tags. bind then clears any click
 * listener on the whole header. It also makes the medal row open the medal page for the profile's
 * user.
 */
package app.user.profile2;

import android.view.View;

import app.ui.mvp.BasePresenter2;
import app.saturn.navigation.SaturnRouter;
import app.saturn.support.TagEventTracker;
import app.saturn.userprofile.top.UserAvatarPresenter;
import app.saturn.userprofile.top.UserCountPresenter;
import app.saturn.userprofile.top.UserDescriptionPresenter;
import app.saturn.userprofile.top.UserMedalPresenter;
import app.saturn.userprofile.top.UserNameBinder;
import app.saturn.userprofile.top.UserTagsBinder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.user.model.UserProfileTopViewModel;
import cn.callalin.android.saturn.core.user.view.UserProfileTopView;
import cn.callalin.android.saturn.sdk.data.UserJsonData;

public class UserProfileTopPresenter extends BasePresenter2<UserProfileTopView, UserProfileTopViewModel> {

    public final UserMedalPresenter iconPresenter;
    public final UserNameBinder namePresenter;
    public final UserAvatarPresenter avatarPresenter;
    public final UserDescriptionPresenter describePresenter;
    public final UserCountPresenter dataCountPresenter;
    public final UserTagsBinder tagPresenter;

    /**
     * The sub-binders are built once here and reused on every bind, so they keep the views taken
     * from contentView at construction.
     */
    public UserProfileTopPresenter(UserProfileTopView contentView) {
        super(contentView);
        // The medal presenter gets the activity current at construction, not the one current when
        // bind runs.
        this.iconPresenter = new UserMedalPresenter(contentView.getIconView(), CallalinConfig.getCurrentActivity());
        this.namePresenter = new UserNameBinder(contentView.getNameView());
        this.avatarPresenter = new UserAvatarPresenter(contentView.getAvatarView());
        this.describePresenter = new UserDescriptionPresenter(contentView.getTvDescribeMyself());
        this.dataCountPresenter = new UserCountPresenter(contentView.getDataCountView());
        this.tagPresenter = new UserTagsBinder(contentView.getTagDividerLine(), contentView.getTagTitleView(), contentView.getTagMultiLineFlowLayout());
    }

    @Override
    public void bind(final UserProfileTopViewModel model) {
        // 用户名称
        namePresenter.bind(model);
        // 勋章图标
        iconPresenter.bind(model);
        // 头像
        avatarPresenter.bind(model);
        // 用户自定义描述
        describePresenter.bind(model);
        // 数据统计
        dataCountPresenter.bind(model);
        // 标签
        tagPresenter.bind(model);

        // 清除整体点击监听
        contentView.setOnClickListener(null);
        // 点击勋章跳转到勋章页
        contentView.getMedalLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model's user data is read at click time. If it is null the click does
                // nothing, and otherwise the event is tracked before navigating.
                UserJsonData jsonData = model.getUserJsonData();
                if (jsonData == null) {
                    return;
                }
                TagEventTracker.onEvent("个人中心-点击勋章icon");
                SaturnRouter.openMedalHost(
                        // 用户ID
                        jsonData.getCallalinId(),
                        // 用户昵称
                        jsonData.getNickname(),
                        true
                );
            }
        });
    }

}
