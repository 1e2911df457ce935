package cn.callalin.android.wallet.util;

import app.core.utils.StatisticsSender;

/**
 * Statistics of the wallet module: every event is sent under the module's category.
 */
public class WalletLogHelper {
    public static final String STAT_MODULE = "钱包";

    public enum Event {
        HOME_CLICK_MENU,
        HOME_CLICK_WITHDRAW,
        HOME_CLICK_RECHARGE,
        HOME_CLICK_MANAGE_ACCOUNT,
        HOME_CLICK_COMPLETE_ACCOUNT_INFO,
        CREATE_ACCOUNT_BIND_PHONE_CLICK_GET_CODE,
        CREATE_ACCOUNT_BIND_PHONE_CLICK_CONFIRM,
        MODIFY_BIND_PHONE_CLICK_CONFIRM,
        MODIFY_BIND_PHONE_ERROR_PHONE,
        MODIFY_BIND_PHONE_ERROR_CODE_EXPIRED,
        MODIFY_BIND_PHONE_ERROR_CODE_INVALID,
        MODIFY_BIND_PHONE_ERROR_CODE_FROZEN,
        MODIFY_BIND_PHONE_SUCCESS,
        MODIFY_PASSWORD_SUCCESS,
        MODIFY_PASSWORD_EXIT_DIALOG_CLICK_YES,
        MODIFY_PASSWORD_EXIT_DIALOG_CLICK_NO,
        RECHARGE_CLICK_CONFIRM,
        WITHDRAW_CLICK_SETTING_ACCOUNT,
        WITHDRAW_CLICK_CONFIRM,
        WITHDRAW_SUCCESS,
        WITHDRAW_ACCOUNT_MANAGE_CLICK_CONFIRM,
        WITHDRAW_ACCOUNT_ERROR_NAME,
        WITHDRAW_ACCOUNT_ERROR_ACCOUNT,
        WITHDRAW_ACCOUNT_MANAGE_SUCCESS
    }

    public static void log(Event event) {
        logEvent(event);
    }

    public static void logEvent(Event event) {
        if (event == null) {
            return;
        }
        StatisticsSender.onEvent(STAT_MODULE, event.name());
    }
}
