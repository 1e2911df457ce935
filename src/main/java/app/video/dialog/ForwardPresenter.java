/*
 * Sends a forward notification for a video and drops the result: all three callback methods are
 * empty, so neither success nor failure reaches any view or the user.
 */
package app.video.dialog;

import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;

import app.api.request.ApiCallback;
import app.fragment.base.ModelHolder;

/**
 * @Description: 视频转发
 */
public class ForwardPresenter extends ModelHolder {
    public void forward(long videoId) {
        new ForwardRequest(videoId).send(new ApiCallback<BooleanResultRsp>() {
            @Override
            public void onFailureCode(int i, String s) {
            }

            @Override
            public void onApiSuccess(BooleanResultRsp booleanResultRsp) {
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }
}
