/*
 * Shows the coins earned by a sign-in or a streak bonus and offers a button that opens the award
 * link. The success flag picks the title and the tracked event: the sign-in success text for a
 * daily sign-in, the streak day count otherwise. Score, award text and link all come from the
 * SignInData given to the constructor.
 */
package signin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import webview.router.UrlRouterHolder;
import app.core.util.StringUtils;
import app.jifen.web.JifenNavigator;

import cn.callalin.android.jifen.lib.R;
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;

public class SignInBonusDialog extends Dialog {
    public SignInData signInData;
    public boolean success;

    public SignInBonusDialog(Context context, SignInData signInData, boolean success) {
        super(context, R.style.core__base_dialog);
        this.signInData = signInData;
        this.success = success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen__dialog_sign_in_bonus);

        // Without data there is nothing to show, so the dialog closes right after its content is
        // set.
        if (signInData == null) {
            dismiss();
            return;
        }

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(success ? StringUtils.getString(R.string.jifen__sign_in_success) :
                StringUtils.getString(R.string.jifen__sign_in_serial_day_count, signInData.getSerialDays()));

        TextView score = (TextView) findViewById(R.id.score);
        score.setText(Html.fromHtml(StringUtils.getString(R.string.jifen__bonus_dialog_score, signInData.getScore())));

        // The award title and button text replace the layout's defaults only when non-empty; the
        // title is parsed as HTML.
        if (StringUtils.isNotEmpty(signInData.getAwardTitle())) {
            TextView message = (TextView) findViewById(R.id.message);
            message.setText(Html.fromHtml(signInData.getAwardTitle()));
        }

        if (StringUtils.isNotEmpty(signInData.getAwardButtonDesc())) {
            TextView ok = (TextView) findViewById(R.id.ok);
            ok.setText(signInData.getAwardButtonDesc());
        }

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (success) {
                    JifenNavigator.trackEvent("签到弹窗-点击按钮");
                } else {
                    JifenNavigator.trackEvent("连续签到弹窗-点击按钮");
                }
                // The link is opened before dismissing, whatever the success flag.
                UrlRouterHolder.open(signInData.getAwardUrl());
                dismiss();
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
