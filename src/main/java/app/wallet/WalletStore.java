/*
 * Holds wallet information in static fields, so all wallet screens in the process share one value.
 * loadWalletInfo and HomeFragment fill it after fetching from WalletApi, and the withdraw
 * fragments read it through getWalletInfo while building their views.
 */
package app.wallet;

import android.content.Context;

import app.core.utils.Logger;
import wallet.api.ApiCallRunner;
import wallet.api.ApiCallback;
import wallet.api.WalletApi;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.wallet.activity.HomeActivity;
import cn.callalin.android.wallet.model.WalletInfo;

public class WalletStore {
    public static int cachedVersion = -1;

    private static WalletInfo walletInfo;
    private static String message;
    private static boolean loading;
    private static boolean failed;

    public static WalletInfo getWalletInfo() {
        return walletInfo;
    }

    public static String getMessage() {
        return message;
    }

    public static boolean getFailed() {
        return failed;
    }

    public static boolean getLoading() {
        return loading;
    }

    /**
     * Runs the request through ApiCallRunner; on success the result replaces the stored value even
     * when it is null, while an API error is only logged and keeps the previous value.
     */
    public static void loadWalletInfo() {
        ApiCallRunner.execute(new ApiCallback<WalletInfo>() {

            @Override
            public void onSuccess(WalletInfo walletInfo) {
                setWalletInfo(walletInfo);
            }

            @Override
            public WalletInfo fetchData() throws Exception {
                return new WalletApi().getUserInfo();
            }

            @Override
            public void onApiError(int errorCode, String message, ApiResponse alternativeResponse) {
                Logger.error("Wallet", "load walletInfo error,message=" + message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void setWalletInfo(WalletInfo walletInfo) {
        WalletStore.walletInfo = walletInfo;
    }

    public static void openHome(Context context) {
        HomeActivity.launch(context);
    }
}
