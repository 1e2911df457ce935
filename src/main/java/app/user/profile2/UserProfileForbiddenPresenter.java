/*
 * Presenter for the forbidden profile state. Its bind ignores the model and leaves the view
 * unchanged.
 */
package app.user.profile2;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.user.model.UserProfileForbiddenModel;
import cn.callalin.android.saturn.core.user.view.UserProfileForbiddenView;

public class UserProfileForbiddenPresenter extends BasePresenter2<UserProfileForbiddenView, UserProfileForbiddenModel> {

    public UserProfileForbiddenPresenter(UserProfileForbiddenView contentView) {
        super(contentView);
    }

    @Override
    public void bind(UserProfileForbiddenModel model) {

    }

}
