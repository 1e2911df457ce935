/*
 * Static precondition checks run before a share: whether a target app, or a fallback app, can be
 * launched; whether the share params carry the required fields; and whether ShareManager is
 * initialised. Each check signals failure only by throwing a checked exception and returns
 * normally on success.
 */
package share.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.exceptions.IllegalParamsException;
import cn.callalin.android.share.refactor.exceptions.InitException;
import cn.callalin.android.share.refactor.exceptions.UnInstallSpecifiedPackageException;

public class ShareValidator {

    /**
     * 检查指定的packageName是否安装
     * @param packageName 包名
     */
    public static void checkPackageInstalled(String packageName) throws UnInstallSpecifiedPackageException {

        try {
            Context context = CallalinConfig.getContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity.
            if (intent == null) {
                throw new UnInstallSpecifiedPackageException(packageName + " 程序没有安装");
            }

        } catch (Exception e) {
            // This catch also catches the exception thrown just above. Callers therefore always
            // receive an exception that wraps another as its cause, and never the one carrying the
            // message directly.
            throw new UnInstallSpecifiedPackageException(e);
        }
    }

    /**
     * 检查指定的packageName是否安装,没有安装则检查"替代者"
     * @param packageName  判断是否安装的包名
     * @param emulatorPackageName  "替代者"包名
     */
    public static void checkPackageInstalledOrFallback(String packageName, String emulatorPackageName) throws UnInstallSpecifiedPackageException {

        try {
            checkPackageInstalled(packageName);

        } catch (Exception e) {
            // If the fallback is missing too, its exception propagates and the primary failure is
            // discarded.
            checkPackageInstalled(emulatorPackageName);
        }
    }

    /**
     * 检查参数实体
     *
     * @param params
     * @throws IllegalParamsException
     */
    public static void checkParams(ShareManager.Params params) throws IllegalParamsException {
        // The fields are checked in order, so only the first missing field is reported.
        if (TextUtils.isEmpty(params.getPlaceKey())) {
            throw new IllegalParamsException("分享位(PlaceKey)为空,请向服务器申请分享位.服务器同事:李华");

        } else if (params.getShareType() == null) {
            throw new IllegalParamsException("分享类型(ShareType)不能为空,请设置分享类型");
        }
    }

    /**
     * 检查是否初始化完成
     */
    public static void checkInitialized() throws InitException{

        // Passes only when ShareManager reports that its context is ready; otherwise it throws
        // InitException.
        if (ShareManager.getInstance().isContextReady()) {
            return;
        }
        throw new InitException("请在主进程中调用ShareManager的init之后再进行分享");
    }
}
