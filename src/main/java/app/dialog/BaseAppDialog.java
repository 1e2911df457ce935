/*
 * Base for app dialogs that also act as rule checks. The constructor parses the strategy content
 * into resource, and onCreate dismisses the dialog when the subclass's isMatched rejects it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import app.core.utils.Logger;
import app.moon.rule.RuleCheck;

import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;
import cn.callalin.android.moon.entity.resource.AppResource;

public abstract class BaseAppDialog extends Dialog implements RuleCheck {

    public AppStrategy strategy;
    public App app;
    public AppResource resource;

    public BaseAppDialog(Context context, int theme, App app, AppStrategy strategy) {
        super(context, theme);
        this.app = app;
        this.strategy = strategy;
        try {
            // A parse failure is only logged, which leaves resource null, so subclass checks must
            // handle that case.
            this.resource = strategy.parseContent();
        } catch (Exception e) {
            Logger.error("Moon", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isMatched()) {
            // A null app logs an empty id.
            String id = app != null ? String.valueOf(app.getAppId()) : "";
            Logger.debug("Moon", "id:" + id + "  - type2 checkARValid == false!!");
            dismiss();
        }
    }
}
