/*
 * Two-outcome callback that receives the share params on success, or the params plus the causing
 * exception on failure.
 */
package app.share.callback2;

import cn.callalin.android.share.refactor.ShareManager;

public interface ShareFailureCallback {

    void onFailure(ShareManager.Params params, Throwable exception);

    void onSuccess(ShareManager.Params params);

}
