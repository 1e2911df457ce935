package app.saturn.userprofile.top;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.core.user.model.UserProfileTopViewModel;
import cn.callalin.android.saturn.core.view.UserDataCountViewImpl;
import cn.callalin.android.saturn.sdk.data.UserJsonData;

/**
 * The counts of the profile header: the user's topics, questions and featured topics.
 */
public class UserCountPresenter {

    public final UserDataCountViewImpl countView;

    public UserCountPresenter(UserDataCountViewImpl countView) {
        this.countView = countView;
    }

    public void bind(UserProfileTopViewModel model) {
        countView.removeAllViews();
        UserJsonData user = model.getUserJsonData();
        if (user == null) {
            return;
        }
        addCount(user.getTopicCount(), "话题");
        addCount(user.getAskCount(), "提问");
        addCount(user.getJinghuaCount(), "精华");
    }

    private void addCount(int count, String name) {
        TextView item = new TextView(countView.getContext());
        item.setGravity(Gravity.CENTER);
        item.setText(count + "\n" + name);
        countView.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
