/*
 * Share entry points taking params with either a success/failure callback or a full lifecycle
 * callback.
 */
package app.share.callback2;

import cn.callalin.android.share.refactor.ShareManager;

public interface ShareDispatcher {

    void share(ShareManager.Params params, ShareFailureCallback callback);

    void share(ShareManager.Params params, ShareFullCallback callback);

}
