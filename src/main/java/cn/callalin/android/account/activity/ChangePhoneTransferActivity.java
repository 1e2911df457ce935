/*
 * Phone-change entry screen with two routes: verify the current phone (request 101) or check the
 * user's identity (request 102). Both routes return a session id, which opens the new-phone
 * validation (request 103) with mode 1 or mode 0. When 103 returns RESULT_OK, a success toast is
 * shown, RESULT_OK is passed back, and the screen closes.
 */
package cn.callalin.android.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import app.account.ui.ValidationNavigator;
import app.core.util.ToastUtils;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.framework.core.R;

@ContentView(resName = "account__activity_change_phone_transfer")
@RestrictTo({RestrictTo.Scope.LIBRARY})
public class ChangePhoneTransferActivity extends AccountBaseActivity {
    @ViewById(resName = "title_bar_center")
    public TextView titleView;

    @AfterViews
    public void afterViews() {
        titleView.setText("更换手机");
    }

    // The three checks are independent ifs, but a given request code matches at most one of them.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the returned intent is expected to carry the session id. The same key
            // is read for both 101 and 102.
            String sessionId = data.getStringExtra("__change_phone_session_id__");
            ValidationNavigator.openChangePhoneValidation(this, 103, sessionId, 1);
        }
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            String sessionId = data.getStringExtra("__change_phone_session_id__");
            ValidationNavigator.openChangePhoneValidation(this, 103, sessionId, 0);
        }
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            ToastUtils.show("手机号更换成功!");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Click(resName = {"title_bar_left", "change_mobile", "to_auth_real_name"})
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_left) {
            finish();
        } else if (id == R.id.change_mobile) {
            ValidationNavigator.openVerifyPhone(this, 101);
        } else if (id == R.id.to_auth_real_name) {
            Intent intent = new Intent(this, CheckUserActivity.class);
            // The identity-check route is started directly with request code 102. Its result feeds
            // into the same validation step as the phone route.
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getStatName() {
        return "更换手机-选择更换方式";
    }
}
