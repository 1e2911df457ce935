package app.saturn.draft;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.debug.tools.SaturnLog;
import app.saturn.api.CommentApi;
import app.saturn.api.ImageUploader;
import app.saturn.api.TopicApiClient;

import cn.callalin.android.core.api.ImageUploadResult;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.api.data.form.SendReplyForm;
import cn.callalin.android.saturn.core.api.data.form.SendTopicForm;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftEntity;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams;
import cn.callalin.android.saturn.core.ui.ImageAttachmentView;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import saturn.comment.event.CommentPublisher;

/**
 * Sends the drafts of topics and replies. A draft of type 1 waits to be sent, one of type 2 is a
 * plain draft. Sending first uploads the draft's images that have no address yet, then posts the
 * topic (no topic id) or the reply (a topic id); a sent draft is deleted, a failed one keeps its
 * type and counts the failure. Drafts that a page holds open (locked or opened) are not sent in
 * the background, and a draft is never sent twice at once.
 */
public class DraftChecker {

    public static final int TYPE_SEND = 1;
    public static final int TYPE_DRAFT = 2;
    /** Drafts that failed this often are no longer sent in the background. */
    public static final int MAX_FAIL_COUNT = 3;

    public static final Set<String> publishingIds = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> lockedIds = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The outcome of sending a draft: passed and success are the same answer; the topic or the
     * reply that the server created comes with it, as data and as its JSON body.
     */
    public static class DraftCheckResult {
        public boolean success;
        public TopicListJsonData topicData;
        public CommentListJsonData commentData;
        public String body;
        public Exception error;

        public boolean isSuccess() {
            return success;
        }

        public boolean isPassed() {
            return success;
        }

        /**
         * Sent, but the server gave back nothing to show yet: the topic or reply waits for review.
         */
        public boolean needsReview() {
            return success && topicData == null && commentData == null;
        }

        public TopicListJsonData getTopicData() {
            return topicData;
        }

        public CommentListJsonData getCommentData() {
            return commentData;
        }

        public String getBody() {
            return body;
        }

        public Exception getError() {
            return error;
        }
    }

    /**
     * Hears the upload of a draft's images: each uploaded image with the total, and the end of a
     * batch that was cancelled.
     */
    public abstract static class CheckListener {
        public volatile boolean cancelled;

        public abstract void onImageProgress(int total, DraftImageEntity image);

        public abstract void onImagesCleared();
    }

    /**
     * The same as CheckListener for the pages that name it so.
     */
    public abstract static class UploadCallback {
        public volatile boolean cancelled;

        public abstract void onUploadProgress(int total, DraftImageEntity image);

        public abstract void onUploadCancelled();
    }

    // ---- the draft store ----

    public static void saveDraft(DraftData draftData) {
        if (draftData != null) {
            DraftDb.getInstance().saveOrUpdateDraftData(draftData);
        }
    }

    /**
     * Saves the draft with the pictures of the page's image attachments.
     */
    public static void saveDraft(DraftData draftData, List<ImageAttachmentView.ImageUploadData> images) {
        saveDraftImages(draftData, images);
    }

    public static void saveDraftWithImages(DraftData draftData, List<ImageAttachmentView.ImageUploadData> images) {
        saveDraftImages(draftData, images);
    }

    public static void saveDraftImages(DraftData draftData, List<ImageAttachmentView.ImageUploadData> images) {
        if (draftData == null) {
            return;
        }
        ArrayList<DraftImageEntity> entities = new ArrayList<>();
        if (images != null) {
            for (ImageAttachmentView.ImageUploadData image : images) {
                DraftImageEntity entity = new DraftImageEntity();
                entity.setImagePath(image.getFile() == null ? null : image.getFile().getAbsolutePath());
                entity.setImageUrl(image.getUrl());
                entity.setWidth(image.getWidth());
                entity.setHeight(image.getHeight());
                entities.add(entity);
            }
        }
        draftData.setImageList(entities);
        saveDraft(draftData);
    }

    /**
     * Run when an editor shows or leaves a draft: a draft with neither text nor images is dropped
     * from the store, any other is kept.
     */
    public static void checkDraft(DraftData draftData) {
        if (draftData == null || draftData.getDraftEntity() == null) {
            return;
        }
        DraftEntity entity = draftData.getDraftEntity();
        if (StringUtils.isEmpty(entity.getTitle()) && StringUtils.isEmpty(entity.getContent())
                && CollectionUtils.isEmpty(draftData.getImageList())) {
            DraftDb.getInstance().deleteDraftData(entity.getId());
        } else {
            saveDraft(draftData);
        }
    }

    public static void check(DraftData draftData) {
        checkDraft(draftData);
    }

    // ---- the state of a draft ----

    public static boolean isPublishing(String draftId) {
        return draftId != null && publishingIds.contains(draftId);
    }

    public static boolean isDraftPublishing(String draftId) {
        return isPublishing(draftId);
    }

    public static void lockDraft(String draftId) {
        if (draftId != null) {
            lockedIds.add(draftId);
        }
    }

    public static void unlockDraft(String draftId) {
        if (draftId != null) {
            lockedIds.remove(draftId);
        }
    }

    public static void markOpened(String draftId) {
        lockDraft(draftId);
    }

    public static void markClosed(String draftId) {
        unlockDraft(draftId);
    }

    /**
     * At start: sends, off the main thread, the drafts that wait to be sent and have not failed
     * too often.
     */
    public static void check() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<DraftData> drafts = DraftDb.getInstance().loadDraftsByType(TYPE_SEND);
                if (drafts == null) {
                    return;
                }
                DraftChecker checker = new DraftChecker();
                for (DraftData draftData : drafts) {
                    DraftEntity entity = draftData.getDraftEntity();
                    if (entity != null && entity.failCount < MAX_FAIL_COUNT && !lockedIds.contains(entity.getId())) {
                        checker.send(draftData, null);
                    }
                }
            }
        });
    }

    // ---- sending ----

    public DraftCheckResult check(String draftId) {
        return publish(draftId);
    }

    public DraftCheckResult check(String draftId, CheckListener listener) {
        return publish(draftId, listener);
    }

    public DraftCheckResult checkDraft(String draftId) {
        return publish(draftId);
    }

    public DraftCheckResult publish(String draftId) {
        return send(DraftDb.getInstance().loadDraftData(draftId), null);
    }

    public DraftCheckResult publish(String draftId, CheckListener listener) {
        return send(DraftDb.getInstance().loadDraftData(draftId), progressOf(listener));
    }

    public DraftCheckResult publish(String draftId, UploadCallback callback) {
        return send(DraftDb.getInstance().loadDraftData(draftId), progressOf(callback));
    }

    /**
     * Publishes a new topic straight from the publish parameters, without opening the publish
     * page: the parameters become a draft of the given type, which is then sent.
     */
    public DraftCheckResult check(NewTopicParams params, int type) {
        DraftEntity entity = new DraftEntity();
        entity.setTitle(params.title);
        entity.setContent(params.content);
        entity.setTagId(params.tagId);
        entity.setPublishTopicType(params.topicType);
        entity.setExtraData(params.extra);
        entity.setType(type);
        DraftData draftData = new DraftData();
        draftData.setDraftEntity(entity);
        draftData.setImageList(new ArrayList<DraftImageEntity>());
        saveDraft(draftData);
        return send(draftData, null);
    }

    /**
     * Uploads the images that have no address yet and returns how many failed.
     */
    public int uploadPending(List<DraftImageEntity> images, CheckListener listener) {
        return upload(images, progressOf(listener));
    }

    public int uploadImages(List<DraftImageEntity> images, UploadCallback callback) {
        return upload(images, progressOf(callback));
    }

    public final DraftCheckResult send(DraftData draftData, Progress progress) {
        DraftCheckResult result = new DraftCheckResult();
        if (draftData == null || draftData.getDraftEntity() == null) {
            return result;
        }
        DraftEntity entity = draftData.getDraftEntity();
        String id = entity.getId();
        if (!publishingIds.add(id)) {
            return result;
        }
        try {
            if (upload(draftData.getImageList(), progress) > 0) {
                throw new IllegalStateException("上传图片出错");
            }
            String imageList = toImageJson(draftData.getImageList());
            if (entity.topicId > 0) {
                SendReplyForm form = new SendReplyForm();
                form.topicId = entity.topicId;
                form.replyCommentId = entity.commentId;
                form.content = entity.getContent();
                form.imageList = imageList;
                form.location = entity.location;
                form.extraData = entity.getExtraData();
                form.quoteData = entity.parseQuoteData2Json();
                CommentListJsonData comment = new CommentApi().createComment(form);
                result.commentData = comment;
                result.body = JSON.toJSONString(comment);
                broadcastComment(comment);
            } else {
                SendTopicForm form = new SendTopicForm();
                form.tagId = entity.getTagId();
                form.title = entity.getTitle();
                form.content = entity.getContent();
                form.imageList = imageList;
                form.location = entity.location;
                form.extraData = entity.getExtraData();
                form.quoteData = entity.parseQuoteData2Json();
                form.topicType = entity.publishTopicType;
                form.systemTags = entity.systemTags;
                form.contentList = entity.contentList;
                TopicListJsonData topic = new TopicApiClient().createTopic(form);
                result.topicData = topic;
                result.body = JSON.toJSONString(topic);
            }
            result.success = true;
            DraftDb.getInstance().deleteDraftData(id);
        } catch (Exception e) {
            SaturnLog.logException(e);
            result.error = e;
            entity.setFailCount(entity.failCount + 1);
            saveDraft(draftData);
            if (entity.topicId > 0) {
                LocalBroadcastManager.getInstance(CallalinConfig.getContext())
                        .sendBroadcast(new Intent(CommentPublisher.ACTION_SEND_COMMENT_FAILURE));
            }
        } finally {
            publishingIds.remove(id);
        }
        return result;
    }

    public final void broadcastComment(CommentListJsonData comment) {
        Intent intent = new Intent(CommentPublisher.ACTION_SEND_COMMENT_SUCCESS);
        intent.putExtra(CommentPublisher.EXTRA_COMMENT, comment);
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
    }

    /**
     * Uploads each image without an address, writing its address and size back into the draft
     * store at once, so that images uploaded before a failure stay uploaded. A cancel stops the
     * batch. Returns how many images could not be uploaded.
     */
    public final int upload(List<DraftImageEntity> images, Progress progress) {
        if (CollectionUtils.isEmpty(images)) {
            return 0;
        }
        int total = images.size();
        int failed = 0;
        ImageUploader uploader = new ImageUploader();
        for (DraftImageEntity image : new ArrayList<>(images)) {
            if (progress != null && progress.isCancelled()) {
                progress.onCancelled();
                int missing = 0;
                for (DraftImageEntity left : images) {
                    if (StringUtils.isEmpty(left.getImageUrl())) {
                        missing++;
                    }
                }
                return missing;
            }
            if (StringUtils.isNotEmpty(image.getImageUrl())) {
                continue;
            }
            try {
                File file = new File(image.getImagePath());
                if (!file.exists() || file.length() == 0) {
                    failed++;
                    continue;
                }
                ImageUploadResult uploaded = uploader.upload(file);
                image.setImageUrl(uploaded.getUrl());
                image.setWidth(uploaded.getWidth());
                image.setHeight(uploaded.getHeight());
                DraftDb.getInstance().updateDraftImage(image);
                if (progress != null) {
                    progress.onProgress(total, image);
                }
            } catch (Exception e) {
                SaturnLog.logException(e);
                failed++;
            }
        }
        return failed;
    }

    public static String toImageJson(List<DraftImageEntity> images) {
        if (CollectionUtils.isEmpty(images)) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (DraftImageEntity image : images) {
            JSONObject object = new JSONObject();
            object.put("url", image.getImageUrl());
            object.put("width", image.getWidth());
            object.put("height", image.getHeight());
            array.add(object);
        }
        return array.toJSONString();
    }

    /**
     * What the upload reports to, whichever listener the page gave.
     */
    public interface Progress {
        boolean isCancelled();

        void onProgress(int total, DraftImageEntity image);

        void onCancelled();
    }

    public static Progress progressOf(final CheckListener listener) {
        if (listener == null) {
            return null;
        }
        return new Progress() {
            @Override
            public boolean isCancelled() {
                return listener.cancelled;
            }

            @Override
            public void onProgress(int total, DraftImageEntity image) {
                listener.onImageProgress(total, image);
            }

            @Override
            public void onCancelled() {
                listener.onImagesCleared();
            }
        };
    }

    public static Progress progressOf(final UploadCallback callback) {
        if (callback == null) {
            return null;
        }
        return new Progress() {
            @Override
            public boolean isCancelled() {
                return callback.cancelled;
            }

            @Override
            public void onProgress(int total, DraftImageEntity image) {
                callback.onUploadProgress(total, image);
            }

            @Override
            public void onCancelled() {
                callback.onUploadCancelled();
            }
        };
    }
}
