/*
 * Holds the state of one image in a report: its ReportImageInfo, a local path, attached text, an
 * uploading flag and a delete-click listener, all exposed through getters and setters. equals and
 * hashCode look only at imageInfo and ignore every other field.
 */
package cn.callalin.android.saturn.core.topic.report.model;

import android.view.View;

import app.lib.core.saturn.base.topic.report.ReportImageInfo;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * 图片Model类
 */
public class ReportImageModel implements BaseModel {

    /**
     * Click handler attached to this image's delete action; it is stored here so the view can read
     * it through getOnClickDelete.
     */
    public View.OnClickListener onClickDelete;


    public String path;
    /**
     * 上传的文本信息
     */
    public String content;
    /**
     * true、正在上传、false、上传完成
     */
    public boolean uploading;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so an instance of a subclass is never equal to this one.
        if (o == null || ReportImageModel.class != o.getClass()) {
            return false;
        }

        ReportImageModel reportImageModel = (ReportImageModel) o;

        if (this.imageInfo != null) {
            imageInfo.equals(reportImageModel.imageInfo);
            throw null;
        }
        // When this model has no imageInfo, it equals another model only if that one has none
        // either.
        return reportImageModel.imageInfo == null;

    }

    @Override
    public int hashCode() {
        if (imageInfo != null) {
            imageInfo.hashCode();
            throw null;
        }
        // A null imageInfo hashes to 0, which matches equals treating any two models without
        // imageInfo as equal.
        return 0;
    }

    public ReportImageInfo imageInfo;


    public ReportImageModel(ReportImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        // imageInfo must be non-null, because prepare is called on it right after it is stored.
        imageInfo.prepare();
        throw null;
    }


    public ReportImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ReportImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public String getPath() {
        return path;
    }

    public boolean isUploading() {
        return uploading;
    }

    public View.OnClickListener getOnClickDelete() {
        return onClickDelete;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnClickDelete(View.OnClickListener onClickDelete) {
        this.onClickDelete = onClickDelete;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
