package app.comment.core;

import cn.callalin.android.comment.reform.mvp.model.PublishViewModel;

import java.io.Serializable;

/**
 * Told of a publish of a comment or reply: when it starts, what the server answered, or why it
 * failed.
 */
public interface PublishListener<PublishResultType extends Serializable, ModelType extends PublishViewModel> {

    void onPublishStart(ModelType model);

    void onPublishSuccess(ModelType model, PublishResultType result);

    void onPublishFail(ModelType model, Exception exception);
}
