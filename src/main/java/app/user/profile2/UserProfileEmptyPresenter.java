/*
 * Presenter for the empty profile state. Its bind ignores the model and changes nothing, so the
 * view keeps whatever it shows.
 */
package app.user.profile2;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.user.model.UserProfileEmptyModel;
import cn.callalin.android.saturn.core.user.view.UserProfileEmptyView;

public class UserProfileEmptyPresenter extends BasePresenter2<UserProfileEmptyView, UserProfileEmptyModel> {

    public UserProfileEmptyPresenter(UserProfileEmptyView contentView) {
        super(contentView);
    }

    @Override
    public void bind(UserProfileEmptyModel userProfileEmptyModel) {

    }

}
