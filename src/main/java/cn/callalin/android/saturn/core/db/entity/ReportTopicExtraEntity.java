package cn.callalin.android.saturn.core.db.entity;

import com.alibaba.fastjson.JSON;

import cn.callalin.android.saturn.core.topic.report.model.ReportItemsFormModel;

import java.io.Serializable;

/**
 * The extra data of a car purchase report ("提车作业") draft, kept as JSON in the draft: the
 * purchase facts (base info), the experience's title and its content list (JSON of the editor).
 */
public class ReportTopicExtraEntity implements Serializable {
    public ReportItemsFormModel baseInfo;
    public String experienceTitle;
    public String contentList;

    /**
     * Reads the extra data of a draft; null when there is none or it can't be read.
     */
    public static ReportTopicExtraEntity from(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, ReportTopicExtraEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }

    public ReportItemsFormModel getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(ReportItemsFormModel baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getExperienceTitle() {
        return experienceTitle;
    }

    public void setExperienceTitle(String experienceTitle) {
        this.experienceTitle = experienceTitle;
    }

    public String getContentList() {
        return contentList;
    }

    public void setContentList(String contentList) {
        this.contentList = contentList;
    }
}
