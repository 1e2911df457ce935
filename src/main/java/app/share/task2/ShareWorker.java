/*
 * Background job that fetches ShareData for the params' place key, channel and extra parameter,
 * then fills the missing fields of params from it. It then posts either a SuccessNotifier or a
 * FailureNotifier through ToastUtils.post. The params object is changed in place and shared with
 * the notifiers, which read it through this worker's public fields.
 */
package app.share.task2;

import app.core.util.ToastUtils;
import app.share.callback2.ShareFailureCallback;
import share.api.ShareDataApi;

import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.http.response.data.ShareData;

public class ShareWorker implements Runnable {

    public final ShareTask shareTask;
    public final ShareManager.Params params;
    public final ShareFailureCallback callback;

    public ShareWorker(ShareTask shareTask,
                       ShareManager.Params params, ShareFailureCallback callback) {
        this.shareTask = shareTask;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            ShareData shareData = new ShareDataApi().getShareData(
                    params.getPlaceKey(),
                    params.getShareChannel().getChannelString(),
                    params.getExtraParameter());
            if (shareData == null) {
                // A null response is turned into an exception, so it takes the same failure path
                // as a failed request.
                throw new NullPointerException("ShareData is null");
            }
            // This call can also throw: buildResource rejects non-network image URLs with
            // IllegalArgumentException, which lands in the catch below.
            shareTask.fillShareParams(params, shareData);
            // With a null callback the fetched data still fills params, but nobody is notified.
            if (callback != null) {
                ToastUtils.post(new SuccessNotifier(this));
            }
        } catch (Exception e) {
            if (callback != null) {
                ToastUtils.post(new FailureNotifier(this, e));
            }
        }
    }

}
