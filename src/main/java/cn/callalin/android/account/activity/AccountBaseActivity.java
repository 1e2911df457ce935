/*
 * Base screen for the account flows that reads two serialized account models from the launching
 * intent, reconciles them, and passes the base one on to every screen it starts through
 * startActivity. Subclasses read the screen's model with getModel. They show or hide a progress
 * dialog that is created on first use and released in onDestroy. The intent extras are read before
 * super.onCreate, so both model fields are set before the superclass setup runs.
 */
package cn.callalin.android.account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.RestrictTo;

import app.html.LoadingDialog2;

import cn.callalin.android.account.data.AccountBaseModel;
import cn.callalin.android.core.config.CallalinActivity;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public abstract class AccountBaseActivity extends CallalinActivity {
    // Null until first requested through getLoadingDialog. onDestroy dismisses it and resets it to
    // null.
    public LoadingDialog2 loadingDialog;
    // Settings that travel down the chain of screens; startActivity attaches this to every intent
    // it launches.
    public AccountBaseModel baseModel;
    public AccountBaseModel model;

    public AccountBaseModel getModel() {
        return model;
    }

    public LoadingDialog2 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        return loadingDialog;
    }

    /**
     * A vertical page, 16dp in from its edges, for the account forms built in code.
     */
    public LinearLayout createFormLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to whole pixels: at density 2.0 this gives 32, and at density 1.5 it gives
        // 24. The int cast truncates any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    public void showLoading(String msg) {
        getLoadingDialog().showMessage(msg);
    }

    public void hideLoading() {
        // Returns early so a screen that never showed the dialog does not create one just to
        // dismiss it.
        if (loadingDialog == null) {
            return;
        }
        getLoadingDialog().dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            AccountBaseModel baseModel = (AccountBaseModel) intent.getSerializableExtra("__key_extra_base_model__");
            AccountBaseModel model = (AccountBaseModel) intent.getSerializableExtra("__key_extra_model__");
            // If both extras are present, the screen model takes the skip flag and extra data from
            // the base model. If only the model is present, it also becomes the base model. If
            // only the base model is present, a fresh model copies those two values. If neither is
            // present, both fields stay null.
            if (model != null) {
                this.model = model;
                if (baseModel != null) {
                    model.setSkipAuthRealName(baseModel.isSkipAuthRealName());
                    model.setExtraData(baseModel.getExtraData());
                } else {
                    baseModel = model;
                }
            } else if (baseModel != null) {
                this.model = new AccountBaseModel();
                this.model.setSkipAuthRealName(baseModel.isSkipAuthRealName());
                this.model.setExtraData(baseModel.getExtraData());
            }
            // Stores the local variable, which may have been replaced by the screen model above.
            this.baseModel = baseModel;
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Without a base model the intent is launched unchanged.
        if (baseModel != null) {
            intent.putExtra("__key_extra_base_model__", baseModel);
        }
        super.startActivity(intent);
    }
}
