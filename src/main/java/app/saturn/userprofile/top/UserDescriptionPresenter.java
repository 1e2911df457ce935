package app.saturn.userprofile.top;

import android.view.View;
import android.widget.TextView;

import app.core.util.StringUtils;

import cn.callalin.android.saturn.core.user.model.UserProfileTopViewModel;

/**
 * The user's own words about himself in the profile header; hidden when he wrote none.
 */
public class UserDescriptionPresenter {

    public final TextView descriptionView;

    public UserDescriptionPresenter(TextView descriptionView) {
        this.descriptionView = descriptionView;
    }

    public void bind(UserProfileTopViewModel model) {
        String description = model.getUserJsonData() == null ? null : model.getUserJsonData().getDescription();
        if (StringUtils.isEmpty(description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        }
    }
}
