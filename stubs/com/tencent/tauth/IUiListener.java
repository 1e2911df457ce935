// Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect): the result callback of a login, share or request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
