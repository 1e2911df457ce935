package app.clue.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.android.car.lib.ui.dialog.callback.VerifyCodeDialog;
import app.car.remote.FollowStatusApiImpl;
import app.core.base.BaseArgsDialogFragment;
import app.core.util.ToastUtils;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.detail.presenter.AuthenticatePhoneNumberPresenter;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Asks for the SMS code sent to the phone a clue was left with and checks it; a checked code
 * closes the dialog and tells the finish listener.
 */
public class ClueVerifyDialog extends BaseArgsDialogFragment implements VerifyCodeDialog {

    /** Told when the code has been checked and the dialog closes. */
    public interface OnFinishListener {
        void onFinish();
    }

    public String phone;
    public CarInfo carInfo;
    public int clueType;
    public boolean notPopOtherDialog;
    public EditText codeInput;
    public TextView sendCodeView;
    public AuthenticatePhoneNumberPresenter authPresenter;
    public OnFinishListener onFinishListener;

    public static ClueVerifyDialog newInstance(String phone, CarInfo carInfo, int clueType) {
        return newInstance(phone, carInfo, clueType, false);
    }

    public static ClueVerifyDialog newInstance(String phone, CarInfo carInfo, int clueType, boolean notPopOtherDialog) {
        ClueVerifyDialog dialog = new ClueVerifyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putParcelable("car_info", carInfo);
        bundle.putInt("clue_type", clueType);
        bundle.putBoolean("not_pop_other_dialog", notPopOtherDialog);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initArguments(Bundle args) {
        phone = args.getString("phone");
        carInfo = args.getParcelable("car_info");
        clueType = args.getInt("clue_type");
        notPopOtherDialog = args.getBoolean("not_pop_other_dialog");
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.optimus__clue_verify_dialog_fragment, container, false);
        ((TextView) view.findViewById(R.id.tv_phone)).setText(phone);
        codeInput = view.findViewById(R.id.et_verification_code);
        sendCodeView = view.findViewById(R.id.tv_verification_code);
        authPresenter = new AuthenticatePhoneNumberPresenter(new FollowStatusApiImpl());
        authPresenter.attachView(this);
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authPresenter.sendVerifyCode(phone);
            }
        });
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                authPresenter.authenticate(phone, code);
            }
        });
        return view;
    }

    @Override
    public void onSmsSendSuccess(Boolean sent) {
        ToastUtils.showToast(sent != null && sent ? "验证码已发送" : "验证码发送失败");
    }

    @Override
    public void onSendSmsError(int errorCode, String errorMessage) {
        ToastUtils.showToast(errorMessage);
    }

    @Override
    public void onSendSmsNetError(String exceptionMessage) {
        ToastUtils.showToast("验证码发送失败！请检查您的网络连接状态！");
    }

    @Override
    public void onClueSubmitResult(Boolean success) {
        if (success == null || !success) {
            ToastUtils.showToast("验证码错误");
            return;
        }
        ToastUtils.showToast("提交成功");
        dismiss();
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }

    @Override
    public void onSmsCodeError(int errorCode, String errorMessage) {
        ToastUtils.showToast(errorMessage);
    }

    @Override
    public void onPhoneVerifyError(String exceptionMessage) {
        ToastUtils.showToast("验证失败！请检查您的网络连接状态！");
    }
}
