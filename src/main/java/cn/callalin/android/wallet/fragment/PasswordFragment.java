/*
 * Runs a six-digit transaction-password screen in one of two flows, chosen by Mode. Verify modes
 * send the entered password to WalletApi and report PASSWORD_VERIFIED on success. Set modes take
 * the password twice and report PASSWORD_CONFIRMED when both entries match. Key presses go from
 * NumberKeyboardView into PasswordView, whose change callback drives handleInput. handleInput acts
 * according to the current Step, which switchStep moves while clearing the entry and telling the
 * host listener. Server errors can open a dialog that leads to password recovery, or send a
 * broadcast.
 */
package cn.callalin.android.wallet.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.utils.Logger;
import app.ui.card.fragment.BaseRootFragment;
import wallet.api.ApiCallRunner;
import wallet.api.ApiCallback;
import wallet.api.WalletApi;
import wallet.interaction.WalletEventListener;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.activity.FindPasswordActivity;
import cn.callalin.android.wallet.activity.WalletBaseActivity;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.view.NumberKeyboardView;
import cn.callalin.android.wallet.view.PasswordView;

public class PasswordFragment extends BaseRootFragment {

    public Mode mode;
    public PasswordView passwordView;
    public TextView titleView;
    public TextView descriptionView;
    public NumberKeyboardView keyboardView;
    /**
     * Current stage of entry. The first-entry stage is followed by the confirm stage; a mismatch
     * or an error sends it back to the first stage.
     */
    public Step step;
    /**
     * The first entry of a new password, kept so the confirm stage can compare against it.
     */
    public String password;
    /**
     * Set from outside through setOldPassword; while null, the same-as-old check in handleInput
     * never matches.
     */
    public String oldPassword;
    /**
     * Chooses the starting step: true starts at STEP_VERIFY, false at STEP_FIRST.
     */
    public boolean isVerify = false;
    public WalletEventListener listener;

    @Override
    public int getLayoutResId() {
        return R.layout.wallet__fragment_transaction_password;
    }

    @Override
    public void onViewCreated2(View contentView, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mode = (Mode) getArguments().getSerializable("MODE");
            // Only the four VERIFY_ modes read IS_VERIFY, which defaults to true. newInstance
            // never puts that key, so these modes start in the verify step. Set modes keep false.
            if (mode != null && mode == Mode.VERIFY_IN_MODIFY_BIND_PHONE) {
                isVerify = getArguments().getBoolean("IS_VERIFY", true);
            } else if (mode == Mode.VERIFY_IN_MODIFY_PASSWORD || mode == Mode.VERIFY_IN_MODIFY_WITHDRAW_ACCOUNT || mode == Mode.VERIFY_IN_WITHDRAW) {
                isVerify = getArguments().getBoolean("IS_VERIFY", true);
            }
        }

        titleView = contentView.findViewById(R.id.wallet__page_title);
        descriptionView = contentView.findViewById(R.id.wallet__page_description);
        passwordView = contentView.findViewById(R.id.wallet__password_view);
        keyboardView = contentView.findViewById(R.id.wallet__keyboard);
        // Each key press goes into the password view; the view then reports the whole current
        // entry back through the change listener.
        keyboardView.setKeyboardListener(new NumberKeyboardView.KeyboardListener() {
            @Override
            public void onKeyInput(int number) {
                passwordView.inputNumber(number);
            }
        });
        passwordView.setPasswordChangeListener(new PasswordView.PasswordChangeListener() {
            @Override
            public void onPasswordChanged(String password) {
                handleInput(password);
            }
        });
        // Also called from setUserVisibleHint, so the first step is chosen when the view is
        // created and again whenever the fragment becomes visible.
        onVisibleStart();
    }

    public final void onVisibleStart() {
        // Skips the step change while the fragment is hidden or not added to an activity.
        if (getUserVisibleHint() && isAdded()) {
            if (isVerify) {
                switchStep(Step.STEP_VERIFY);
            } else {
                switchStep(Step.STEP_FIRST);
            }
        }
    }

    @Override
    public String getStatName() {
        return "输入密码页面";
    }

    /**
     * Accepts exactly six characters, all of them digits: "123456" passes, while "12345" and
     * "12a456" fail. Null returns false.
     */
    public static boolean isSixDigits(String string) {
        if (string == null || string.length() != 6) {
            return false;
        }
        for (char ch : string.toCharArray()) {
            if (!Character.isDigit(ch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clearing first means each step starts from an empty entry. The host hears about every step
     * change, including the return to STEP_FIRST after an error.
     */
    public final void switchStep(Step step) {
        passwordView.clear();
        this.step = step;
        switch (step) {
            case STEP_VERIFY:
                listener.onEvent(Event.PASSWORD_VERIFYING, null);
                updateTitle();
                break;
            case STEP_FIRST:
                listener.onEvent(Event.PASSWORD_TYPING, null);
                updateTitle();
                break;
            case STET_CONFIRM:
                listener.onEvent(Event.PASSWORD_CONFIRMING, null);
                // Hides any error message; showError makes it visible again only after calling
                // switchStep.
                descriptionView.setVisibility(View.GONE);
                titleView.setText("请再次填写以确认");
                break;
        }
    }

    /**
     * Sets the title for the verify and first-entry steps only; the confirm step gets its own
     * title in switchStep.
     */
    public final void updateTitle() {
        switch (mode) {
            case SET_IN_CREATE_ACCOUNT:
                titleView.setText("请设置钱包交易密码，用于交易验证。");
                break;
            case SET_IN_MODIFY_PASSWORD:
                titleView.setText("请设置钱包交易密码，用于交易验证。");
                break;
            case SET_IN_FIND_PASSWORD:
                titleView.setText("请设置新的交易密码，用于交易验证。");
                break;
            case VERIFY_IN_MODIFY_PASSWORD:
                titleView.setText("为了保障您的帐号安全，请先输入原交易密码。");
                break;
            case VERIFY_IN_MODIFY_BIND_PHONE:
                titleView.setText("为了账户安全，请先输入交易密码以验证身份");
                break;
            case VERIFY_IN_MODIFY_WITHDRAW_ACCOUNT:
                titleView.setText("为了账户安全，请先输入交易密码以验证身份");
                break;
            case VERIFY_IN_WITHDRAW:
                titleView.setText("为了账户安全，请先输入交易密码以验证身份");
                break;
        }
    }

    public final void handleInput(String password) {
        // Shorter entries are ignored, so nothing happens until the sixth digit arrives.
        if (password.length() == 6) {
            // A full entry with a non-digit is logged and wiped instead of being processed.
            if (!isSixDigits(password)) {
                Logger.warn("Wallet", "WTF!!!");
                passwordView.clear();
                return;
            }
            switch (step) {
                case STEP_VERIFY:
                    verifyPassword(password);
                    break;
                case STEP_FIRST:
                    // A new password equal to the old one is rejected before the confirm step and
                    // shows the same-as-old message.
                    if (password.equals(oldPassword)) {
                        showError(Error.SAME_WITH_OLD);
                        return;
                    }
                    this.password = password;
                    switchStep(Step.STET_CONFIRM);
                    break;
                case STET_CONFIRM:
                    // A match hands the password to the host. A mismatch restarts at the first
                    // entry and discards the stored first attempt the next time one is entered.
                    if (this.password.equals(password)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("PASSWORD", this.password);
                        listener.onEvent(Event.PASSWORD_CONFIRMED, bundle);
                    } else {
                        showError(Error.NOT_SAME);
                    }
                    break;
            }
        }
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    /**
     * The server check runs in the background through ApiCallRunner. The loading dialog is shown
     * only for a WalletBaseActivity host and is removed in onComplete.
     */
    public final void verifyPassword(final String pass) {
        if (getActivity() instanceof WalletBaseActivity) {
            ((WalletBaseActivity) getActivity()).showLoadingDialog("正在验证密码...");
        }
        ApiCallRunner.execute(new ApiCallback<Void>() {

            @Override
            public Void fetchData() throws Exception {
                new WalletApi().verifyPassword(pass);
                return null;
            }

            @Override
            public void onSuccess(Void data) {
                // The fragment may detach while the request is running; then the result is
                // dropped.
                if (listener == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("PASSWORD", pass);
                listener.onEvent(Event.PASSWORD_VERIFIED, bundle);
            }

            @Override
            public void onApiError(int errorCode, String errorMessage, ApiResponse response) {
                super.onApiError(errorCode, errorMessage, response);
                if (getActivity() == null) {
                    return;
                }
                // For code 6000 a dialog titled with the server message offers password recovery
                // or a retry, where the retry wipes the entry. Code 6001 sends the account-frozen
                // broadcast. Other codes get only the base handling.
                if (errorCode == 6000) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(response.getMessage())
                            .setPositiveButton(R.string.wallet__find_transaction_password, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The activity reference stays usable after finish(), so the
                                    // recovery screen is launched from it.
                                    getActivity().finish();
                                    FindPasswordActivity.launch(getActivity());
                                }
                            })
                            .setNegativeButton(R.string.wallet__retype, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    passwordView.clear();
                                }
                            })
                            .create()
                            .show();
                } else if (errorCode == 6001) {
                    Intent intent = new Intent("cn.callalin.android.wallet.action.ACCOUNT_FROZEN");
                    CallalinConfig.getBroadcastManager().sendBroadcast(intent);
                }
            }

            @Override
            public void onException(Exception exception) {
                super.onException(exception);
                // Wipes the entry after a failed request so the user can type again from an empty
                // field.
                passwordView.clear();
            }

            @Override
            public void onComplete() {
                if (getActivity() == null) {
                    return;
                }
                if (getActivity() instanceof WalletBaseActivity) {
                    ((WalletBaseActivity) getActivity()).dismissLoadingDialog();
                }
            }
        });
    }

    public final void showError(Error error) {
        // Resetting the step comes first because switchStep for the confirm step hides the
        // description. Showing the message afterward keeps it visible through the retyped first
        // entry, until the next confirm step hides it.
        switchStep(Step.STEP_FIRST);
        descriptionView.setVisibility(View.VISIBLE);
        switch (error) {
            case NOT_SAME:
                descriptionView.setText("两次密码输入不一致，请重新输入");
                break;
            case SAME_WITH_OLD:
                descriptionView.setText("您设置的新密码与老密码相同，请重新输入");
                break;
            default:
                descriptionView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibleStart();
    }

    /**
     * Only "MODE" is stored, so verify modes fall back to the IS_VERIFY default of true.
     */
    public static PasswordFragment newInstance(Mode mode) {
        PasswordFragment fragment = new PasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODE", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    public enum Mode {
        SET_IN_CREATE_ACCOUNT,
        SET_IN_MODIFY_PASSWORD,
        SET_IN_FIND_PASSWORD,
        VERIFY_IN_MODIFY_PASSWORD,
        VERIFY_IN_MODIFY_BIND_PHONE,
        VERIFY_IN_MODIFY_WITHDRAW_ACCOUNT,
        VERIFY_IN_WITHDRAW,
    }

    public enum Step {
        STEP_VERIFY,
        STEP_FIRST,
        STET_CONFIRM,
    }

    public enum Error {
        NOT_SAME,
        SAME_WITH_OLD,
    }
}
