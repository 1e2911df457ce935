/*
 * Lets a signed-in user apply for one of two tag roles by writing a statement of 30 to 140
 * characters. launch checks the network, requires login, and then asks the server on a background
 * thread whether the user may apply. The screen opens when the user is allowed or when that check
 * fails; otherwise a dialog shows the server's reason. Submitting runs the apply request off the
 * UI thread, guarded by the submitting flag, and reports back through UI-thread callbacks that
 * dismiss the progress dialog. finish is overridden to ask for confirmation before typed text is
 * discarded.
 */
package cn.callalin.android.saturn.owners.role;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.stats.SaturnStats;
import app.common.LoginHelper;
import app.client.android.community.owners.role.api.TagManagerApplyApi;
import app.saturn.owners.role.PowerDutyLauncher;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.common.SaturnBaseActivity;
import cn.callalin.android.saturn.owners.role.api.CanApplyApi;
import cn.callalin.android.saturn.owners.role.utils.OpenManager;

public class RoleApplyActivity extends SaturnBaseActivity {
    /**
     * Role value taken from the launch intent and compared against OpenManager.Role.huizhang to
     * choose the role name. Any other non-negative value is treated as the second role.
     */
    private int roleType;
    private long tagId;

    private EditText applyInput;
    private TextView textNumTips;
    /**
     * True while an apply request is in flight. It blocks repeat submits and lets finish skip its
     * confirmation prompt.
     */
    private boolean submitting;

    private ProgressDialog progressDialog;

    @Override
    public String getStatName() {
        return "标签管理页";
    }

    /**
     * Without a network, a toast is shown and nothing else happens. Otherwise the remaining steps
     * run only after login succeeds.
     */
    public static void launch(final int role, final long tagId) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络不给力哦～");
            return;
        }
        LoginHelper.loginThen("会长副会长申请登陆", new Runnable() {
            @Override
            public void run() {
                runWhenCanApply(role, new Runnable() {
                    @Override
                    public void run() {
                        // The current activity is preferred. If only the application context is
                        // available, FLAG_ACTIVITY_NEW_TASK is added below, because starting an
                        // activity from a non-activity context requires a new task.
                        Context context = CallalinConfig.getCurrentActivity();
                        if (context == null) {
                            context = CallalinConfig.getContext();
                        }
                        Intent intent = new Intent(context, RoleApplyActivity.class);
                        intent.putExtra("role", role);
                        intent.putExtra("tag_id", tagId);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                });
            }
        });
    }

    private static void runWhenCanApply(int role, Runnable action) {
        checkCanApply(role, action);
    }

    private static void checkCanApply(final int role, final Runnable action) {
        // The server call runs on a background executor, and every outcome is posted back to the
        // UI thread.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final CanApplyApi.CanApplyEntity entity = new CanApplyApi().fetchCanApply(role);
                    // The action runs unless the server returns an entity that denies the
                    // application and carries a non-empty reason. A null entity, canApply set to
                    // true, or a denial with an empty reason all let the screen open.
                    if (entity == null || entity.canApply || !StringUtils.isNotEmpty(entity.reason)) {
                        // 可以申请
                        ToastUtils.postOnUiThread(action);
                    } else {
                        // 不可以申请
                        ToastUtils.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyCannotApply(entity);
                            }
                        });
                    }
                } catch (Throwable e) {
                    // Any failure of the check, whether network or parsing, falls back to letting
                    // the user proceed.
                    ToastUtils.postOnUiThread(action);
                }
            }
        });
    }

    private static void notifyCannotApply( CanApplyApi.CanApplyEntity entity) {
        showRejectionDialog(entity);
    }

    private static void showRejectionDialog(CanApplyApi.CanApplyEntity entity) {
        // Without a current activity there is nothing to host the dialog, so the rejection is
        // dropped without any message.
        if (CallalinConfig.getCurrentActivity() == null) {
            return;
        }
        new AlertDialog.Builder(CallalinConfig.getCurrentActivity())
                .setCancelable(false)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle("")
                .setMessage(entity.reason)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        submitting = false;

        roleType = getIntent().getIntExtra("role", -1);
        tagId = getIntent().getLongExtra("tag_id", -1);

        // Missing extras default to -1, so an intent that lacks either role or tag_id closes the
        // screen here, before the layout is set.
        if (roleType < 0 || tagId < 0L) {
            ToastUtils.showToast("数据发生错误~");
            finish();
            return;
        }
        setContentView(R.layout.saturn__activity_role_apply);

        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getRoleName() + "申请");
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(R.id.look_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any role value other than huizhang opens the fuhuizhang duties.
                PowerDutyLauncher.openForRole(roleType == OpenManager.Role.huizhang.getValue() ? OpenManager.Role.huizhang : OpenManager.Role.fuhuizhang);
                SaturnStats.recordEvent("标签详情页-申请页-职责内容-点击", getRoleName());
            }
        });
        TextView lookText = (TextView) findViewById(R.id.look_text);
        lookText.setText("查看" + getRoleName() + "职责");

        applyInput = (EditText) findViewById(R.id.apply_input);
        textNumTips = (TextView) findViewById(R.id.text_num_tips);
        applyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // Text longer than 140 characters is cut back to 140. That setText re-enters this
                // watcher with length 140, so pasting 150 characters leaves the first 140 and a
                // counter of 140/140.
                if (len > 140) {
                    applyInput.setText(s.subSequence(0, 140));
                    textNumTips.setText("140/140");
                    ToastUtils.showToast("最多只能支持140个文字哦~");
                } else {
                    textNumTips.setText(len + "/140");
                }
            }
        });
        SaturnStats.recordEvent("标签详情页-申请页");
    }

    private String getRoleName() {
        return isHuizhang() ? "会长" : "副会长";
    }

    private boolean isHuizhang() {
        return roleType == OpenManager.Role.huizhang.getValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the page's duration event under the role name when the activity is destroyed.
        SaturnStats.recordDurationEvent("标签详情页-申请页", getRoleName());
    }

    private void submit() {
        // Ignores taps while an earlier request is still running.
        if (submitting) {
            return;
        }
        // Length is checked on the trimmed text, so leading and trailing spaces do not count
        // toward the minimum. For example, 28 characters plus 5 spaces still fail the 30-character
        // check.
        final String content = applyInput.getText().toString().trim();

        if (content.length() < 30) {
            ToastUtils.showToast("至少要填30个字哦～");
            return;
        }
        if (content.length() > 140) {
            ToastUtils.showToast("不能超过140个字哦～");
            return;
        }

        // The dialog is created once and reused, and a later submit shows it again after a failure
        // has dismissed it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, "正在提交...", true);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Set before the request starts and cleared only in the success or failure callback.
        submitting = true;
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TagManagerApplyApi api = new TagManagerApplyApi();
                    String result = api.applyTagManager(roleType, tagId, content);
                    // An empty result string means success. Any non-empty string is shown to the
                    // user as the failure message.
                    if (StringUtils.isEmpty(result)) {
                        onApplySuccess();
                    } else {
                        onApplyFailed(result);
                    }
                } catch (Throwable e) {
                    // An exception reports its localized message through the same path as a server
                    // error.
                    onApplyFailed(e.getLocalizedMessage());
                }
            }
        });
        SaturnStats.recordEvent("标签详情页-申请页-提交", getRoleName());
    }

    private void onApplySuccess() {
        ToastUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed only while the activity has not finished.
                if (progressDialog != null && !finished) {
                    progressDialog.dismiss();
                }
                submitting = false;
                ToastUtils.showToast("发送申请成功, 请等待管理员审核");
                // Because the text is cleared and submitting is reset first, the finish call below
                // closes the screen directly instead of prompting.
                applyInput.setText("");
                finish();
            }
        });
    }

    private void onApplyFailed(final String message) {
        ToastUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !finished) {
                    progressDialog.dismiss();
                }
                submitting = false;
                ToastUtils.showToast(message);
            }
        });
    }

    @Override
    public void finish() {
        // The screen closes directly when the input was never built (as after the early exit in
        // onCreate), when the input is empty, or while a submit is in flight. Only typed, unsent
        // text brings up the confirmation dialog.
        if (applyInput == null || StringUtils.isEmpty(applyInput.getText().toString()) || submitting) {
            super.finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("退出后无法保存编辑内容, 确认退出吗?")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Calls the superclass finish directly, so this override and its prompt
                        // are not entered again.
                        RoleApplyActivity.super.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
