/*
 * Publishes an append to an existing topic from a saved reply draft. It inherits the reply screen
 * from ReplyTopicLayoutActivity and overrides submitReply and onCreate. submitReply first uploads
 * any draft images that have no URL yet. It then sends the text and image list with
 * TopicApiClient, and on success deletes the draft and broadcasts "__append_topic_success__".
 */
package cn.callalin.android.saturn.core.topic.reply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.api.ImageUploader;
import app.saturn.api.TopicApiClient;

import cn.callalin.android.core.api.ImageUploadResult;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.api.data.form.AppendTopicForm;
import cn.callalin.android.saturn.core.data.ImageSubmit;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishAppendTopicActivity extends ReplyTopicLayoutActivity {
    /**
     * 补充话题
     *
     * @param topicId   话题
     * @param topicType 话题类型
     */
    public static void startAppend(long topicId, int topicType) {
        // With no foreground activity the call quietly does nothing.
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The append flag, title and hint travel inside the params, so the reply screen can tell
        // an append from a plain reply.
        ReplyActivityChooser.ReplyParams params = new ReplyActivityChooser.ReplyParams(topicId, topicType);
        params.setAppend(true);
        params.setTitle("话题补充");
        params.setContentTextHint("添加话题补充");
        Intent intent = new Intent(activity, PublishAppendTopicActivity.class);
        // This is the same extra key that ReplyActivityChooser writes and that the reply
        // activities read back.
        intent.putExtra("__reply_params__", params);
        activity.startActivity(intent);
    }

    @Override
    public void submitReply(DraftData draftData) throws InternalException, ApiException, HttpException {
        // A null draft only shows the failure toast; nothing is sent.
        if (draftData == null) {
            ToastUtils.showToast("补充失败");
            return;
        }
        AppendTopicForm form = new AppendTopicForm();
        form.setTopicId(draftData.getDraftEntity().getTopicId());
        form.setContent(draftData.getDraftEntity().getContent());
        List<DraftImageEntity> imageEntities = draftData.getImageList();
        ImageUploader imageUploader = new ImageUploader();
        // With no draft images the form's image list is never set, and the append goes out as text
        // only.
        if (CollectionUtils.isNotEmpty(imageEntities)) {
            form.setImageList(new ArrayList<ImageSubmit>());
            for (DraftImageEntity entity : imageEntities) {
                // An image with no URL has not been uploaded yet; one that already has a URL is
                // reused as it is.
                if (StringUtils.isEmpty(entity.getImageUrl())) {
                    File file = new File(entity.getImagePath());
                    // A missing or zero-length local file aborts the whole append with a
                    // RuntimeException before anything is sent.
                    if (file.exists() && file.length() > 0) {
                        ImageUploadResult uploadResult = imageUploader.upload(file);
                        int width = uploadResult.getWidth();
                        int height = uploadResult.getHeight();
                        String url = uploadResult.getUrl();
                        entity.setWidth(width);
                        entity.setHeight(height);
                        entity.setImageUrl(url);
                        // The URL and size are written back to the draft image, so a later attempt
                        // on the same draft takes the branch below and skips the upload.
                        DraftDb.getInstance().updateDraftImage(entity);
                        form.getImageList().add(new ImageSubmit(url, width, height));
                    } else {
                        throw new RuntimeException("上传图片出错");
                    }
                } else {
                    // Reuses the URL and size stored by an earlier upload.
                    form.getImageList().add(new ImageSubmit(entity.getImageUrl(), entity.getWidth(), entity.getHeight()));
                }
            }
        }
        // Upload exceptions and a false result both leave the draft in the database, so the user
        // can try again.
        boolean append = new TopicApiClient().appendTopic(form);
        if (append) {
            DraftDb.getInstance().deleteDraftData(draftData.getDraftEntity().getId());
            ToastUtils.showToast("补充成功！");
            CallalinConfig.getContext().sendBroadcast(new Intent("__append_topic_success__"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appends offer no car selection. Without params the page is already closing and has no
        // layout.
        if (replyTopicLayout != null) {
            replyTopicLayout.getReplyLayout().getLayoutSelectCar().setVisibility(View.GONE);
        }
    }
}
