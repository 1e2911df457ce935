/*
 * Wallet account helpers. One guards screens based on the stored wallet state, and the other
 * builds a salted, three-times digested, lowercase signature string.
 */
package app.wallet.account;

import android.app.Activity;

import app.lib.android.core.crypto.Digests;
import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.wallet.WalletStore;

import cn.callalin.android.wallet.model.WalletInfo;

public class AccountUtils {
    /**
     * 验证账号信息完整性和是否可用
     */
    public static boolean ensureAccountUsable(Activity activity) {

        // A missing wallet or one without an account is rejected before the frozen flag is
        // checked. Each rejection shows a toast and finishes the activity, so on false the caller
        // must not go on using it.
        WalletInfo walletInfo = WalletStore.getWalletInfo();
        if (walletInfo == null || !walletInfo.getHasAccount()) {
            ToastUtils.show("账户信息不完整，请完善后再试");
            activity.finish();
            return false;
        } else {
            if (walletInfo.getAccountFrozen()) {
                ToastUtils.show("该账户已被冻结，无法进行此操作");
                activity.finish();
                return false;
            }
            return true;
        }
    }

    /**
     * 给字符串加盐后连续做3次摘要，结果转小写；出错时返回空串
     *
     * @param data 原始字符串
     * @return 摘要结果
     */
    public static String signString(String data) {
        String retStr = "";
        try {
            // For data abc, the first digest input is this prefix followed by abc. Each later
            // round digests the previous round's result.
            String encryptStr = "SIGN_SALT_PLACEHOLDER";
            retStr = encryptStr + data;
            // 加密3次
            for (int i = 0; i < 3; i++) {
                retStr = Digests.digest(retStr);
            }
            return retStr.toLowerCase();
        } catch (Exception e) {
            // A failure in any round discards the partial result.
            Logger.error("Wallet", "encrypt error.", e);
        }
        return "";
    }
}
