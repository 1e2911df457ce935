/*
 * Base for the controllers that a ValidationActivity drives. It holds the activity through a weak
 * reference and exposes it via getActivity. Subclasses supply click and submit handling, and the
 * other hooks default to doing nothing.
 */
package app.account.ui.verify;

import android.content.Intent;
import android.view.View;

import app.account.AccountHelper;

import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.api.exception.WeakRefLostException;

import java.lang.ref.WeakReference;

public abstract class ValidationController {

    /**
     * A WeakReference does not keep the activity reachable, so a long-lived controller does not
     * hold a closed screen.
     */
    public WeakReference<ValidationActivity> activityRef;

    public ValidationController(ValidationActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public ValidationActivity getActivity() {
        ValidationActivity activity = activityRef.get();
        // If the activity has been collected or is finishing, this throws WeakRefLostException, so
        // callers never receive null.
        if (activity == null || activity.isFinishing()) {
            throw new WeakRefLostException();
        }
        return activity;
    }

    public abstract void onClick(View v);

    public abstract void onSubmit(String smsId, String smsCode);

    /**
     * By default every intent is accepted.
     */
    public boolean canHandleIntent(Intent intent) {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 默认无处理
    }

    public void onExtraClick(View v) {
        // 默认无处理
    }

    public void handleCheckTypeTrue() {
        // Only a TRUE check type is stored; any other value, including null, leaves AccountHelper
        // unchanged.
        CheckType checkType = getActivity().getSmsResponse().getCheckType();
        if (checkType == CheckType.TRUE) {
            AccountHelper.setCheckType(checkType);
        }
    }
}
