/*
 * Edits the user's nickname. The field is prefilled from the "__nickname__" extra, and the save
 * button runs validation in getValidNickname. saveNickname then sends a valid name to the profile
 * API through CallalinConfig.execute while a loading dialog is shown. On success the new name goes
 * back to the caller under the same extra key and the screen closes. On failure a toast is shown
 * and the screen stays open.
 */
package cn.callalin.android.saturn.core.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.util.ToastUtils;
import app.core.util.StringUtils;
import user.api.UserProfileApi;
import app.debug.tools.SaturnLog;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.ui.LoadingDialog;
import cn.callalin.android.saturn.core.user.view.RandomNameEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改昵称
 */
@ContentView(resName = "user__activity_edit_nickname")
public class EditNicknameActivity extends CallalinActivity {

    @ViewById(resName = "user__right_tv") public TextView viewSave;
    @ViewById(resName = "edit_nickname") public RandomNameEditText editText;

    public final void saveNickname() {
        final String nickname = getValidNickname();
        // getValidNickname has already shown a toast explaining the rejection, so this only stops.
        if (StringUtils.isEmpty(nickname)) {
            return;
        }

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.showLoading("请稍等...");
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // setResult and finish run only if updateNickname returns without throwing.
                    new UserProfileApi().updateNickname(nickname);
                    Intent intent = new Intent();
                    intent.putExtra("__nickname__", nickname);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } catch (ApiException e) {
                    ToastUtils.showToast(e.getMessage());
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    ToastUtils.showToast("更新失败");
                } finally {
                    // The dialog is dismissed on every path: success, an ApiException (its message
                    // is shown), or any other exception (logged, then a generic failure toast).
                    dialog.dismiss();
                }
            }
        });
    }

    @AfterViews
    public void afterViews() {
        final String showName = getIntent().getStringExtra("__nickname__");
        editText.getEditText().setText(showName);
        editText.getEditText().requestFocus();

        viewSave.setTextColor(getResources().getColor(R.color.core__title_bar_text_color));
    }

    @SuppressWarnings("unused")
    @Click(resName = {"user__left_panel", "user__right_tv"})
    public void onClicked(View view) {
        int id = view.getId();
        // The left panel closes without saving and without setting a result.
        if (id == R.id.user__left_panel) {
            finish();
        } else if (id == R.id.user__right_tv) {
            saveNickname();
        }
    }

    @Nullable
    public final String getValidNickname() {
        String nickname = editText.getEditText().getText().toString();
        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.showToast("用户名修改不成功：昵称不可以为空");
            return null;
        }
        // Accepts one or more characters from the U+4E00–U+9FA5 ideograph range, ASCII letters,
        // digits and underscore. For example, "ab_1" passes, while "a b" or "a-b" fails. Because
        // of the ^ and $ anchors, find() here tests the whole string.
        Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$");
        Matcher matcher = pattern.matcher(nickname);
        if (!matcher.find()) {
            ToastUtils.showToast("用户名修改不成功：只能使用中、英文及“_”哦");
            return null;
        }
        return nickname;
    }

    @Override
    public String getStatName() {
        return "修改昵称";
    }
}
