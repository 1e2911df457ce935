/*
 * Holds one downloadable video's metadata and download progress as a persisted entity, and builds
 * such records from article list entries. from copies fields out of a single ArticleListEntity,
 * and parser applies it to each item of a list. The remaining members are plain accessors that the
 * download service and list screens read and update.
 */
package cn.callalin.android.qichetoutiao.lib.video.modle;

import app.core.util.CollectionUtils;

import cn.callalin.android.core.db.Db;
import cn.callalin.android.core.db.IdEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VideoDownload extends IdEntity implements BaseModel {

    public static final int TRIGGER_BG = 2;
    public static final int TRIGGER = 10;

    @Db.FieldNameForDb("we_media_id")
    public long tordaRiaId;
    public String tordaRiaName;
    public long articleId;
    public String tordaRiaImageUrl;
    public String title;
    public String imageUrl;
    public long downloadId;
    public String downloadUrl;
    public long totalLength;
    public long currentLength;
    public String fileName;
    public long fileSize;
    public String saveDir;
    public int downloadStatus;
    public Integer trigger;

    /**
     * Defaults to the moment the object is constructed; nothing in this class refreshes it when
     * other fields change, so callers set it themselves.
     */
    public Date updateTime = new Date();

    /**
     * A null entity gives a fresh, empty record rather than null, so callers need no null check
     * but may get a record with articleId 0 and no URL.
     */
    public static VideoDownload from(ArticleListEntity entity) {
        if (entity == null) {
            return new VideoDownload();
        }
        VideoDownload videoDownload = new VideoDownload();
        videoDownload.setTordaRiaId(entity.getTordaRiaId());
        videoDownload.setTordaRiaName(entity.getSource());
        videoDownload.setArticleId(entity.getArticleId());
        videoDownload.setTordaRiaImageUrl(entity.getAvatar());
        videoDownload.setTitle(entity.getTitle());
        String[] images = entity.images;
        if (images != null && images.length > 0) {
            videoDownload.setImageUrl(images[0]);
        }
        // Runs after the first-image step, so a non-null cover image replaces images[0]: with
        // images {"a","b"} and cover "c", imageUrl ends as "c".
        if (entity.getCoverImage() != null) {
            videoDownload.setImageUrl(entity.getCoverImage());
        }
        // The same size seeds both fileSize and totalLength, so a new record starts with its
        // expected total known; currentLength stays 0 until progress is written.
        if (entity.tordaRiaDownloadInfo != null) {
            videoDownload.setDownloadUrl(entity.tordaRiaDownloadInfo.url);
            videoDownload.setFileSize(entity.tordaRiaDownloadInfo.fileSize);
            videoDownload.setTotalLength(entity.tordaRiaDownloadInfo.fileSize);
        }
        return videoDownload;
    }

    /**
     * For an empty input this returns the shared immutable Collections.emptyList(), so callers
     * must not add to the result. Otherwise it returns a new mutable list with one record per
     * entry, in order, and a null entry becomes an empty record.
     */
    public static List<VideoDownload> parser(List<ArticleListEntity> entityList) {
        if (CollectionUtils.isEmpty(entityList)) {
            return Collections.emptyList();
        }
        List<VideoDownload> videoDownloadList = new ArrayList<>();
        for (ArticleListEntity entity : entityList) {
            videoDownloadList.add(VideoDownload.from(entity));
        }
        return videoDownloadList;
    }

    public long getArticleId() {
        return articleId;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalLength() {
        return totalLength;
    }

    /**
     * A null trigger, as on a record whose value was never set, reads as 0 instead of failing on
     * unboxing.
     */
    public int getTrigger() {
        return trigger == null ? 0 : trigger;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public long getTordaRiaId() {
        return tordaRiaId;
    }

    public String getTordaRiaImageUrl() {
        return tordaRiaImageUrl;
    }

    public String getTordaRiaName() {
        return tordaRiaName;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setTordaRiaId(long tordaRiaId) {
        this.tordaRiaId = tordaRiaId;
    }

    public void setTordaRiaImageUrl(String tordaRiaImageUrl) {
        this.tordaRiaImageUrl = tordaRiaImageUrl;
    }

    public void setTordaRiaName(String tordaRiaName) {
        this.tordaRiaName = tordaRiaName;
    }
}
