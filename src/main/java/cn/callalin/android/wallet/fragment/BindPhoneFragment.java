/*
 * Collects a phone number and an SMS code, then passes them to the host activity, which does the
 * binding. The mode from the arguments sets the label texts and whether the phone field is
 * editable. In the find-password mode the number comes from the stored wallet info. The "get code"
 * button sends a code through WalletApi on a background call and, on success, starts a 60-second
 * countdown that keeps the button disabled. A shared text watcher enables the confirm button once
 * both fields hold text. The host must implement WalletEventListener.
 */
package cn.callalin.android.wallet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.core.util.ToastUtils;
import app.ui.card.fragment.BaseRootFragment;
import app.wallet.WalletStore;
import app.wallet.account.WalletColors;
import wallet.api.ApiCallRunner;
import wallet.api.ApiCallback;
import wallet.api.WalletApi;
import wallet.interaction.WalletEventListener;

import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.activity.WalletBaseActivity;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.model.WalletInfo;
import cn.callalin.android.wallet.util.WalletLogHelper;
import cn.callalin.android.wallet.view.WalletEditText;

public class BindPhoneFragment extends BaseRootFragment implements View.OnClickListener {

    public TextView phoneLabel;
    public TextView tipsView;
    public WalletEditText phoneInput;
    public WalletEditText codeInput;
    public TextView getCodeButton;
    public View clearCodeView;
    public View confirmButton;

    /**
     * Read once from the arguments in onViewCreated2; it decides the labels, the phone source and
     * which log events fire.
     */
    public Mode mode;
    public WalletInfo walletInfo;
    /**
     * Kept as one instance so each successful send restarts the same countdown rather than
     * stacking several.
     */
    public CountdownTask countdown = new CountdownTask();
    /**
     * Set in onAttach and cleared in onDetach; submitBindPhone calls it without a null check.
     */
    public WalletEventListener listener;

    @Override
    public int getLayoutResId() {
        return R.layout.wallet__fragment_bind_phone;
    }

    @Override
    public void onViewCreated2(View contentView, Bundle savedInstanceState) {
        // Expects arguments holding "MODE", as newInstance puts them; a fragment built any other
        // way fails here with a null arguments bundle.
        this.mode = (Mode) getArguments().getSerializable("MODE");
        // Only the FIND_PASSWORD paths read this, for the masked display and for the real number
        // sent to the server.
        this.walletInfo = WalletStore.getWalletInfo();

        phoneLabel = contentView.findViewById(R.id.wallet__phone_label);
        tipsView = contentView.findViewById(R.id.wallet__tips);

        phoneInput = contentView.findViewById(R.id.wallet__phone);
        codeInput = contentView.findViewById(R.id.wallet__code);
        getCodeButton = contentView.findViewById(R.id.wallet__get_code);
        clearCodeView = contentView.findViewById(R.id.wallet__clear_code);
        confirmButton = contentView.findViewById(R.id.wallet__confirm);
        WalletColors.applyTint(confirmButton);

        // Both inputs share one watcher, so a change in either one re-checks the confirm button
        // and the clear icon.
        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);

        if (mode == Mode.CREATE) {
            phoneLabel.setText("绑定手机号");
            tipsView.setText("绑定手机号，为您的账户安全上把锁");
        } else if (mode == Mode.MODIFY) {
            phoneLabel.setText("新手机号");
            tipsView.setVisibility(View.GONE);
        } else if (mode == Mode.FIND_PASSWORD) {
            // The field shows a masked copy of the stored number and cannot take focus. The real
            // number is read from walletInfo again when the user submits or asks for a code.
            phoneInput.setText(maskPhone(walletInfo.getPhone()));
            phoneInput.setFocusable(false);
            phoneInput.setFocusableInTouchMode(false);

            phoneLabel.setText("绑定手机号");
            tipsView.setText("为了账户安全，请先完成钱包绑定手机号的短信验证。");
        }

        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clearCodeView.setOnClickListener(this);
    }

    @Override
    public String getStatName() {
        return "绑定手机号";
    }

    /**
     * Keeps the first three and the last characters from index 9 on; for example "13812345678"
     * becomes "138******78". It needs at least nine characters, or substring throws.
     */
    public final String maskPhone(String phone) {
        return phone.substring(0, 3) + "******" + phone.substring(9);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement WalletEventListener; any other host fails as soon as
        // the fragment attaches.
        if (context instanceof WalletEventListener) {
            listener = (WalletEventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            submitBindPhone();
        } else if (view == getCodeButton) {
            requestVerifyCode();
        } else if (view == clearCodeView) {
            codeInput.setText(null);
        }
    }

    public final void submitBindPhone() {
        if (mode == Mode.CREATE) {
            WalletLogHelper.log(WalletLogHelper.Event.CREATE_ACCOUNT_BIND_PHONE_CLICK_CONFIRM);
        } else if (mode == Mode.MODIFY) {
            WalletLogHelper.log(WalletLogHelper.Event.MODIFY_BIND_PHONE_CLICK_CONFIRM);
        }
        // In FIND_PASSWORD the field holds the masked text, so it is replaced by the stored number
        // and the phone check is skipped.
        String phone = phoneInput.getEditableText().toString();
        if (mode == Mode.FIND_PASSWORD) {
            phone = walletInfo.getPhone();
        } else if (!phoneInput.validate()) {
            if (mode == Mode.MODIFY) {
                WalletLogHelper.log(WalletLogHelper.Event.MODIFY_BIND_PHONE_ERROR_PHONE);
            }
            return;
        }
        if (!codeInput.validate()) {
            return;
        }
        String code = codeInput.getEditableText().toString();

        Bundle bundle = new Bundle();
        bundle.putString("PHONE", phone);
        bundle.putString("CODE", code);
        // The fragment only reports the pair; the host activity performs the actual bind.
        listener.onEvent(Event.BIND_PHONE_CONFIRMED, bundle);
    }

    public final void requestVerifyCode() {
        if (mode == Mode.CREATE) {
            WalletLogHelper.log(WalletLogHelper.Event.CREATE_ACCOUNT_BIND_PHONE_CLICK_GET_CODE);
        }
        String phone = phoneInput.getEditableText().toString();
        if (mode == Mode.FIND_PASSWORD) {
            phone = walletInfo.getPhone();
        } else if (!phoneInput.validate()) {
            return;
        }

        // The loading dialog appears only when the host is a WalletBaseActivity; otherwise the
        // request still runs without it.
        if (getActivity() instanceof WalletBaseActivity) {
            ((WalletBaseActivity) getActivity()).showLoadingDialog("正在发送验证码");
        }
        // Copied into a local that never changes, so the anonymous callback can capture it.
        String targetPhone = phone;
        ApiCallRunner.execute(new ApiCallback<Void>() {

            @Override
            public Void fetchData() throws Exception {
                new WalletApi().sendCode(targetPhone);
                return null;
            }

            @Override
            public void onSuccess(Void data) {
                // Resetting first makes every successful send count down from 60 again, even if an
                // earlier countdown is still running.
                countdown.reset();
                ToastUtils.post(countdown);
            }

            @Override
            public void onComplete() {
                // The request can finish after the fragment has left its activity; with no
                // activity there is no dialog to dismiss.
                if (getActivity() == null) {
                    return;
                }
                if (getActivity() instanceof WalletBaseActivity) {
                    ((WalletBaseActivity) getActivity()).dismissLoadingDialog();
                }
            }
        });
    }

    public static BindPhoneFragment newInstance(Mode mode) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODE", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    public enum Mode {
        CREATE,
        FIND_PASSWORD,
        MODIFY
    }

    /**
     * Each run shows the current count and then decrements it. After a reset the first run shows
     * 60 and leaves 59. Each run reposts itself after 1000 ms. The run after "1秒后重试" finds 0 and
     * re-enables the button, about 60 seconds in.
     */
    public class CountdownTask implements Runnable {

        public int secondsLeft = 60;

        public void reset() {
            this.secondsLeft = 60;
        }

        @Override
        public void run() {
            if (secondsLeft > 0) {
                getCodeButton.setEnabled(false);
                getCodeButton.setClickable(false);
                // The post-decrement shows the value before it drops, so the label reads 60 down
                // to 1 and never 0.
                getCodeButton.setText(secondsLeft--+ "秒后重试");
                ToastUtils.postDelayed(countdown, 1000L);
            } else {
                getCodeButton.setText("获取验证码");
                getCodeButton.setEnabled(true);
                getCodeButton.setClickable(true);
            }
        }
    }

    /**
     * Created with the fragment, so it already exists when onViewCreated2 attaches it to both
     * fields.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int phoneLength = phoneInput.getEditableText().length();
            int codeLength = codeInput.getEditableText().length();
            if (phoneLength > 0 && codeLength > 0) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
            // The clear icon depends only on the code field; tapping it empties that field through
            // onClick.
            if (codeLength > 0) {
                clearCodeView.setVisibility(View.VISIBLE);
            } else {
                clearCodeView.setVisibility(View.GONE);
            }
        }
    };

}
