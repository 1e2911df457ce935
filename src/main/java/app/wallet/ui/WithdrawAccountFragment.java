/*
 * Lets the user enter the name and account for withdrawals, typing the account twice, and passes
 * them to the hosting activity. A shared TextWatcher keeps the confirm and clear buttons in step
 * with the three inputs. A validator on the retype input requires both account entries to match.
 * submit checks the account format before sending WITHDRAW_ACCOUNT_CONFIRMED through the
 * WalletEventListener bound in onAttach, and stored values from WalletStore pre-fill the form.
 */
package app.wallet.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.ui.card.fragment.BaseRootFragment;
import app.wallet.WalletStore;
import app.wallet.account.WalletColors;
import wallet.interaction.WalletEventListener;

import form.validation.rule.InputValidator;

import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.model.WalletInfo;
import cn.callalin.android.wallet.util.WalletLogHelper;
import cn.callalin.android.wallet.view.WalletEditText;

import java.util.regex.Pattern;

public class WithdrawAccountFragment extends BaseRootFragment implements View.OnClickListener {

    private WalletEventListener listener;

    private WalletEditText nameInput;
    private WalletEditText accountInput;
    private WalletEditText retypeInput;
    private View clearAccountButton;
    private View clearRetypeButton;
    private View confirmButton;

    /**
     * Attached to all three inputs, so an edit to any of them re-evaluates the whole form.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Lengths are read from the inputs rather than from s, because s is only the field
            // that changed.
            int nameLength = nameInput.getEditableText().length();
            int accountLength = accountInput.getEditableText().length();
            int retypeLength = retypeInput.getEditableText().length();

            // Confirm is enabled only when all three fields have text; the format and match checks
            // wait for submit.
            if (nameLength > 0 && accountLength > 0 && retypeLength > 0) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }

            if (accountLength > 0) {
                clearAccountButton.setVisibility(View.VISIBLE);
            } else {
                clearAccountButton.setVisibility(View.GONE);
            }

            if (retypeLength > 0) {
                clearRetypeButton.setVisibility(View.VISIBLE);
            } else {
                clearRetypeButton.setVisibility(View.GONE);
            }
        }
    };

    public static WithdrawAccountFragment newInstance() {
        WithdrawAccountFragment withdrawAccountFragment = new WithdrawAccountFragment();
        Bundle bundle = new Bundle();
        withdrawAccountFragment.setArguments(bundle);
        return withdrawAccountFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.wallet__fragment_manage_withdraw_account;
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        nameInput = (WalletEditText) view.findViewById(R.id.wallet__alipay_name);
        accountInput = (WalletEditText) view.findViewById(R.id.wallet__alipay_account);
        retypeInput = (WalletEditText) view.findViewById(R.id.wallet__alipay_account_retype);
        clearAccountButton = view.findViewById(R.id.wallet__clear_account);
        clearRetypeButton = view.findViewById(R.id.wallet__clear_account_retype);
        confirmButton = view.findViewById(R.id.wallet__confirm);
        WalletColors.applyTint(confirmButton);

        nameInput.addTextChangedListener(textWatcher);
        accountInput.addTextChangedListener(textWatcher);
        retypeInput.addTextChangedListener(textWatcher);

        // Compares the exact strings, spaces included; a mismatch also logs an error event.
        retypeInput.addValidator(new InputValidator("两次输入的账号不一致") {
            @Override
            public boolean isValid(EditText editText) {
                boolean result = accountInput.getText().toString().equals(retypeInput.getText().toString());
                if (!result) {
                    WalletLogHelper.log(WalletLogHelper.Event.WITHDRAW_ACCOUNT_ERROR_ACCOUNT);
                }
                return result;
            }
        });

        // Filled after the watcher is attached, so these setText calls run afterTextChanged and
        // set the button states; the account goes into both inputs so the match check passes.
        WalletInfo walletInfo = WalletStore.getWalletInfo();
        if (walletInfo != null) {
            if (!StringUtils.isEmpty(walletInfo.getFundName())) {
                nameInput.setText(walletInfo.getFundName());
            }
            if (!StringUtils.isEmpty(walletInfo.getFundAccount())) {
                accountInput.setText(walletInfo.getFundAccount());
                retypeInput.setText(walletInfo.getFundAccount());
            }
        }

        confirmButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        clearRetypeButton.setOnClickListener(this);
    }

    @Override
    public String getStatName() {
        return "提现账户管理";
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            submit();
        } else if (v == clearAccountButton) {
            // Null text counts as length 0 in the watcher, which then hides this clear button and
            // disables confirm.
            accountInput.setText(null);
        } else if (v == clearRetypeButton) {
            retypeInput.setText(null);
        }
    }

    private void submit() {
        WalletLogHelper.log(WalletLogHelper.Event.WITHDRAW_ACCOUNT_MANAGE_CLICK_CONFIRM);

        // The && chain stops at the first invalid field, so later fields are not validated in that
        // pass.
        if (nameInput.validate() && accountInput.validate() && retypeInput.validate()) {
            String account = accountInput.getEditableText().toString();
            // The account must be an e-mail address or an 11-digit mobile number
            boolean isEmailAddress = Patterns.EMAIL_ADDRESS.matcher(account).matches();
            // Needs a 1 followed by exactly ten digits: 12345678901 matches, while 02345678901 or
            // a twelve-digit number does not.
            boolean isPhoneNumber = Pattern.matches("^[1]\\d{10}$", account);
            if (isEmailAddress || isPhoneNumber) {
                String name = nameInput.getEditableText().toString();

                Bundle params = new Bundle();
                params.putString("withdraw_account", account);
                params.putString("withdraw_account_name", name);

                // The two keys are how the host reads the values out of params.
                listener.onEvent(Event.WITHDRAW_ACCOUNT_CONFIRMED, params);
            } else {
                ToastUtils.showToast("请输入正确的支付宝账号");
            }
        } else if (!nameInput.checkInput(false)) {
            // On a failed validation, a name error event is logged only when the name input fails
            // checkInput(false).
            WalletLogHelper.log(WalletLogHelper.Event.WITHDRAW_ACCOUNT_ERROR_NAME);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws at attach time when the host lacks WalletEventListener, since submit calls it;
        // onDetach clears it again.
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
}
