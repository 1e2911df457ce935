/*
 * Carries a user's exam-preparation choices: user id, city code, selected labels and their ids, a
 * label path, exam start year and a count type. Most members are plain getters and setters. The
 * one derived value is getLabelIdsText, which joins labelIds into a comma-separated string and is
 * excluded from fastjson in both directions.
 */
package cn.selnotia.app.android.main.model;

import app.core.util.CollectionUtils;

import cn.selnotia.app.android.model.entity.common.LabelItem;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PrepareExamConfig implements Serializable {
    public String userId;
    /**
     * 城市code
     */
    public String cityCode;
    public List<LabelItem> labels;
    public List<Long> labelIds;
    public String labelPath;
    /**
     * 考试时间
     */
    public int examStartYear;
    public int countType;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public List<LabelItem> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelItem> labels) {
        this.labels = labels;
    }

    public int getExamStartYear() {
        return examStartYear;
    }

    public void setExamStartYear(int examStartYear) {
        this.examStartYear = examStartYear;
    }

    public int getCountType() {
        return countType;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public List<Long> getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(List<Long> labelIds) {
        this.labelIds = labelIds;
    }

    public String getLabelPath() {
        return labelPath;
    }

    public void setLabelPath(String labelPath) {
        this.labelPath = labelPath;
    }

    /**
     * Excluded from JSON, so this computed text is neither written out nor expected on input.
     */
    @JSONField(deserialize = false, serialize = false)
    public String getLabelIdsText() {
        StringBuilder sb = new StringBuilder();
        // A null or empty labelIds gives an empty string, and null entries are skipped, so [3,
        // null, 7] yields "3,7".
        if (CollectionUtils.isNotEmpty(labelIds)) {
            for (Long labelId : labelIds) {
                if (labelId == null) {
                    continue;
                }
                sb.append(labelId).append(",");
            }
            // Drops the trailing comma. The length check covers a list holding only nulls, where
            // nothing was appended.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
