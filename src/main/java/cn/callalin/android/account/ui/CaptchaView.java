/*
 * Captcha input widget. After inflation it caches the image, progress bar, error text, refresh
 * control and code field, and it exposes them through getters. The fields stay null until
 * onFinishInflate has run.
 */
package cn.callalin.android.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.framework.core.R;

public class CaptchaView extends RelativeLayout implements ItemView {

    public ImageView captcha;
    public ProgressBar progress;
    public TextView error;
    public View refresh;
    public EditText code;

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These casts throw if the layout uses a different widget type for an id; a missing id
        // leaves the field null.
        captcha = (ImageView) findViewById(R.id.captcha_view);
        progress = (ProgressBar) findViewById(R.id.captcha_progress);
        error = (TextView) findViewById(R.id.captcha_error);
        refresh = findViewById(R.id.captcha_refresh);
        code = (EditText) findViewById(R.id.captcha_code);
    }

    public CaptchaView(Context context) {
        super(context);
    }

    /**
     * The view itself is the root handed to ItemView users.
     */
    @Override
    public View getView() {
        return this;
    }

    public ImageView getCaptcha() {
        return captcha;
    }

    public ProgressBar getProgress() {
        return progress;
    }

    public TextView getError() {
        return error;
    }

    public View getRefresh() {
        return refresh;
    }

    public EditText getCode() {
        return code;
    }


}
