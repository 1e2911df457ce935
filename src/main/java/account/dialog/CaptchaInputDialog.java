package account.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.core.util.StringUtils;
import app.html.LoadingDialog2;

import cn.callalin.android.account.api.data.PopupCaptchaResponse;

/**
 * Shows the picture captcha of a {@link PopupCaptchaResponse} (the page at its verifyUrl) with an input for
 * the code; the code typed in is handed to {@link #onSubmit(String)}. Errors show inline under the input.
 */
public abstract class CaptchaInputDialog extends DialogFragment {
    public static final String EXTRA_CAPTCHA_RESPONSE = "__captcha_response__";

    public PopupCaptchaResponse captchaResponse;
    public EditText codeInput;
    public TextView errorView;
    public LoadingDialog2 loadingDialog;
    public final ProgressView progressView = new ProgressView();

    /**
     * The progress shown while the code is checked.
     */
    public class ProgressView {
        public void show(String message) {
            getLoadingDialog().showMessage(message);
        }
    }

    public static <D extends CaptchaInputDialog> D show(FragmentManager manager, D dialog, PopupCaptchaResponse response) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_CAPTCHA_RESPONSE, response);
        dialog.setArguments(args);
        dialog.captchaResponse = response;
        dialog.show(manager, dialog.getClass().getSimpleName());
        return dialog;
    }

    /**
     * Called with the non-empty code the user typed.
     */
    public abstract void onSubmit(String code);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (captchaResponse == null && getArguments() != null) {
            captchaResponse = (PopupCaptchaResponse) getArguments().getSerializable(EXTRA_CAPTCHA_RESPONSE);
        }
        Dialog dialog = new Dialog(requireActivity());
        dialog.setTitle("请输入图片验证码");
        LinearLayout layout = new LinearLayout(requireActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        WebView captchaView = new WebView(requireActivity());
        if (captchaResponse != null && StringUtils.isNotEmpty(captchaResponse.getVerifyUrl())) {
            captchaView.loadUrl(captchaResponse.getVerifyUrl());
        }
        layout.addView(captchaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 5));

        codeInput = new EditText(requireActivity());
        codeInput.setHint("图片验证码");
        codeInput.setSingleLine(true);
        layout.addView(codeInput);

        errorView = new TextView(requireActivity());
        errorView.setTextColor(0xFFE53935);
        errorView.setVisibility(View.GONE);
        layout.addView(errorView);

        Button submitButton = new Button(requireActivity());
        submitButton.setText("确定");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    showError("请输入验证码");
                    return;
                }
                errorView.setVisibility(View.GONE);
                onSubmit(code);
            }
        });
        layout.addView(submitButton);
        dialog.setContentView(layout);
        return dialog;
    }

    public LoadingDialog2 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(requireActivity());
        }
        return loadingDialog;
    }

    public ProgressView getProgressView() {
        return progressView;
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showError(String message) {
        if (errorView == null) {
            return;
        }
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }
}
