/*
 * Requests one tag's detail through TagDetailRequest and hands a successful result to the attached
 * TagDetailCallback; the failure callbacks make no call on the model.
 */
package video.tag;

import app.api.request.ApiCallback;
import app.fragment.base.ModelHolder;
import cn.callalin.android.framework.video.lib.tag.TagInfo;

public class TagDetailPresenter extends ModelHolder<TagDetailCallback> {

    public void loadTagDetail(long tagId) {
        new TagDetailRequest(tagId).execute(new ApiCallback<TagInfo>() {
            @Override
            public void onApiSuccess(TagInfo tagInfo) {
                // Runs when the response arrives, so a model must still be attached at that point.
                getModel().onTagLoaded(tagInfo);
            }

            @Override
            public void onFailureCode(int code, String msg) {

            }

            @Override
            public void onFailureMessage(String message) {

            }
        });
    }
}
