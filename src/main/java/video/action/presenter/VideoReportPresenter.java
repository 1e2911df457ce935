/*
 * report(videoId) builds a request from the video id and sends it; all three callbacks are empty,
 * so no view is notified and the caller learns nothing of the outcome.
 */
package video.action.presenter;

import app.api.request.ApiCallback;
import app.fragment.base.ModelHolder;

import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;

import app.video.dialog.PlayRequest;

public class VideoReportPresenter extends ModelHolder {
    public void report(final long videoId) {
        new PlayRequest(videoId).send(new ApiCallback<BooleanResultRsp>() {

            @Override
            public void onFailureMessage(String message) {

            }

            @Override
            public void onFailureCode(int code, String message) {
            }

            @Override
            public void onApiSuccess(BooleanResultRsp data) {
            }
        });
    }
}
