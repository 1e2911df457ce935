/*
 * Copies two label-and-value pairs from the model into four text views. String.valueOf turns each
 * value into text, and every bind overwrites all four views.
 */
package app.user.profile2;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.user.model.UserProfileExtraModel;
import cn.callalin.android.saturn.core.user.view.UserProfileExtraView;

public class UserProfileExtraPresenter extends BasePresenter2<UserProfileExtraView, UserProfileExtraModel> {

    public UserProfileExtraPresenter(UserProfileExtraView contentView) {
        super(contentView);
    }

    @Override
    public void bind(final UserProfileExtraModel model) {
        contentView.extraDataStrTv1.setText(model.firstStr);
        contentView.extraDataTv1.setText(String.valueOf(model.firstData));

        contentView.extraDataStrTv2.setText(model.secondStr);
        contentView.extraDataTv2.setText(String.valueOf(model.secondData));
    }

}
