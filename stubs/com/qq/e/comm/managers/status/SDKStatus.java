// Stand-in for Tencent's ad network SDK (com.qq.e), an ad service that is not rebuilt here: its version.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
