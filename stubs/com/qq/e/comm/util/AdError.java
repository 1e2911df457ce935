// Stand-in for Tencent's ad network SDK (com.qq.e), an ad service that is not rebuilt here: why no ad came.
package com.qq.e.comm.util;

public class AdError {
    /** The code given when no ad network is there to ask. */
    public static final int NO_AD_NETWORK = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The error of every request here: the ad network is not there. */
    public static AdError noAdNetwork() {
        return new AdError(NO_AD_NETWORK, "no ad network");
    }
}
