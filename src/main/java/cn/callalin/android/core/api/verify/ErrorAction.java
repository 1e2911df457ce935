/*
 * Lists the error actions, each a URL under BASE_URL with a version and an optional error code.
 * isActionSupported matches a URL to an action by prefix and compares versions. shouldIntercept
 * decides whether an error code gets built-in handling. compareVersions compares dot-separated
 * numeric versions.
 */
package cn.callalin.android.core.api.verify;

import app.core.util.StringUtils;

public enum ErrorAction {
    DIALOG_DEFAULT("/dialog/default", "1.1"),
    VERIFY_SMS("/verify/sms", "1.0", 444),
    VERIFY_GEETEST("/verify/geetest", "1.0", 445),
    VERIFY_CAPTCHA("/verify/dun", "1.0", 446),
    ;

    public static final String BASE_URL = "http://error.nav.example";

    public final String url;
    public final String version;
    public final Integer errorCode;

    ErrorAction(String action, String version) {
        this(action, version, null);
    }

    /**
     * Prefixing BASE_URL here makes every url a full address, which is what isActionSupported
     * matches against.
     */
    ErrorAction(String action, String version, Integer errorCode) {
        this.url = BASE_URL + action;
        this.version = version;
        this.errorCode = errorCode;
    }

    /**
     * 判断接口是否适配处理
     *
     * @param url             触发的URL
     * @param appErrorVersion 客户端接收的版本
     * @return false 不适配
     */
    public static boolean isActionSupported(String url, String appErrorVersion) {
        ErrorAction ea = null;
        if (!StringUtils.isEmpty(url)) {
            // The first action in declaration order whose url is a prefix of the given url wins.
            for (ErrorAction errorAction : values()) {
                if (url.startsWith(errorAction.url)) {
                    ea = errorAction;
                    break;
                }
            }
        }
        // The action is supported when its version is at least the client's. For a url under
        // VERIFY_SMS (version "1.0"), client "1.0" compares to 0 and gives true, while client
        // "1.1" gives -1 and false. A non-numeric part gives false.
        if (ea != null && !StringUtils.isEmpty(appErrorVersion)) {
            try {
                int ret = compareVersions(ea.version, appErrorVersion);
                return ret >= 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        return false;
    }

    /**
     * 判断错误码是否需要内置处理
     *
     * @param errorCode 错误码
     * @return true 需要处理
     */
    public static boolean shouldIntercept(int errorCode) {
        // Every code from 50000 to 59999 is intercepted, plus 444, 445 and 446 from the constants;
        // DIALOG_DEFAULT has no code, so it never matches.
        if (errorCode >= 50000 && errorCode < 60000) {
            return true;
        }
        for (ErrorAction errorAction : values()) {
            if (errorAction.errorCode != null && errorAction.errorCode == errorCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Missing parts count as 0, so "1" equals "1.0". Comparing "1.1" with "1.0": part 0 gives 1 vs
     * 1, equal, then part 1 gives 1 vs 0 and the result is positive. The first unequal part
     * decides.
     */
    public static int compareVersions(String version1, String version2) throws NumberFormatException {
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int maxLen = Math.max(version1Array.length, version2Array.length);
        int cmp = 0;

        for (int i = 0; i < maxLen; i++) {
            Integer first = i < version1Array.length ? Integer.parseInt(version1Array[i]) : 0;
            Integer second = i < version2Array.length ? Integer.parseInt(version2Array[i]) : 0;
            cmp = first.compareTo(second);
            if (cmp != 0) {
                break;
            }
        }

        return cmp;
    }
}
