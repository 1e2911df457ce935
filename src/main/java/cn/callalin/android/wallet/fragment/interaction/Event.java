package cn.callalin.android.wallet.fragment.interaction;

/**
 * What a wallet fragment tells its host activity through WalletEventListener.onEvent.
 */
public enum Event {
    PASSWORD_VERIFYING,
    PASSWORD_VERIFIED,
    PASSWORD_TYPING,
    PASSWORD_CONFIRMING,
    PASSWORD_CONFIRMED,
    BIND_PHONE_CONFIRMED,
    WITHDRAW_CONFIRMED,
    WITHDRAW_ACCOUNT_CONFIRMED
}
