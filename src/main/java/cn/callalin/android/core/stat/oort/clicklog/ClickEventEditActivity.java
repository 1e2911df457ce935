/*
 * A screen for naming one click event, whose id arrives in the "clickEventID" intent extra. On
 * each resume it either starts login or loads the event's configuration off the main thread
 * through ClickEventApi. If a name exists it is shown read-only; otherwise an input and an add
 * button are shown. Adding asks for confirmation, sends the id and trimmed name to the API, and
 * closes the screen on success. The disable button turns edit mode off in SettingsStore, closes
 * the screen and schedules edit mode to be turned back on.
 */
package cn.callalin.android.core.stat.oort.clicklog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.SettingsStore;
import lib.common.android.core.stat.oort.api.ClickEventApi;
import app.core.utils.Logger;
import app.core.util.ToastUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;

public class ClickEventEditActivity extends CallalinActivity implements View.OnClickListener {
    /**
     * Null if the extra is absent. It is shown as it is and passed unchanged to every API call.
     */
    public String clickEventId;

    public TextView eventIdView;
    public TextView eventNameView;
    public EditText eventNameInput;
    public View addButton;
    public View disableButton;
    public View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core__activity_edit_click_event);

        clickEventId = getIntent().getStringExtra("clickEventID");

        eventIdView = (TextView) findViewById(R.id.event_id);
        eventNameView = (TextView) findViewById(R.id.event_name);
        eventNameInput = (EditText) findViewById(R.id.event_name_input);
        addButton = findViewById(R.id.add);
        disableButton = findViewById(R.id.disable);
        loadingView = findViewById(R.id.loading);

        eventIdView.setText(clickEventId);

        addButton.setOnClickListener(this);
        disableButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the event is loaded again once login finishes and
        // each time the user comes back.
        if (AccountManager.getInstance().isLoggedIn()) {
            loadClickEvent();
        } else {
            // The load is skipped here, and the activity's simple name goes to the login flow.
            AccountManager.getInstance().startLoginWithCheck(
                    this, CheckType.TRUE, ClickEventEditActivity.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the two views that onCreate registered as click targets.
        if (v == addButton) {
            showAddDialog();
        } else if (v == disableButton) {
            disableTemporarily();
        }
    }

    public final void disableTemporarily() {
        SettingsStore.setClickLogEditMode(false);
        ToastUtils.showToast("已临时禁用编辑模式，持续30000秒");
        // The screen closes first. The restore runnable is posted with a delay of 30 * 1000, so it
        // runs after this activity is gone and does not depend on it.
        finish();
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                SettingsStore.setClickLogEditMode(true);
            }
        }, 30 * 1000);
    }

    public final void showAddDialog() {
        // The name is read when the add button is pressed, before the dialog shows, so text typed
        // while the dialog is open is not used. An empty name is not rejected here.
        final String name = eventNameInput.getEditableText().toString().trim();
        new AlertDialog.Builder(this)
                .setMessage("确定给点击事件" + clickEventId + "取名为" + name)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The API call runs inside CallalinConfig.execute, and work on the views is
                        // posted back through ToastUtils.post.
                        CallalinConfig.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ClickEventApi api = new ClickEventApi();
                                    api.addClickEvent(clickEventId, name);
                                    // finish is posted back only on success, so it runs after
                                    // addClickEvent returns without throwing.
                                    ToastUtils.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logger.log("CLICK_EVENT", "添加埋点配置成功");
                                            finish();
                                        }
                                    });
                                } catch (Exception e) {
                                    // On failure the screen stays open, so the user can try again.
                                    Logger.log("CLICK_EVENT", "添加埋点配置失败", e);
                                    ToastUtils.showToast("添加埋点配置失败");
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Shows the loading view and then fetches in the background. There are three outcomes: a model
     * gives the read-only view; an ApiException counts as having no name yet and shows the input;
     * any other exception logs, shows a toast and closes the screen.
     */
    public final void loadClickEvent() {
        loadingView.setVisibility(View.VISIBLE);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ClickEventApi api = new ClickEventApi();
                    final ClickEventModel model = api.getClickEvent(clickEventId);
                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            showClickEvent(model);
                        }
                    });
                } catch (ApiException e) {
                    // An ApiException is handled like a missing event, so the user can create the
                    // name.
                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            showClickEvent(null);
                        }
                    });
                } catch (Exception e) {
                    // Any other failure closes the screen, because nothing can be shown.
                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("CLICK_EVENT", "载入埋点配置失败", e);
                            ToastUtils.showToast("载入埋点配置失败");
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Always reached through a posted callback. A null model means no name has been assigned yet.
     * The loading view is hidden in both cases, and disableButton is never hidden by this method.
     */
    public final void showClickEvent(ClickEventModel model) {
        loadingView.setVisibility(View.GONE);
        // With a model, the name becomes read-only text and the add button is hidden, so an
        // existing name cannot be added again from here.
        if (model != null) {
            String clientEventName = model.getClientEventName();
            eventNameView.setVisibility(View.VISIBLE);
            eventNameView.setText(clientEventName);
            eventNameInput.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        } else {
            eventNameView.setVisibility(View.GONE);
            eventNameInput.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getStatName() {
        return "埋点";
    }
}
