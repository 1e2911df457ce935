// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the share result callback.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
