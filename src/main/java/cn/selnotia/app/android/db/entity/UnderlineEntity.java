package cn.selnotia.app.android.db.entity;

import cn.callalin.android.core.db.IdEntity;

import java.io.Serializable;

/**
 * 一段文字上的划线，content 为 UnderlineInfo 列表的 JSON；按考试、数据 id 和数据类型区分，存于 t_underline。
 */
public class UnderlineEntity extends IdEntity implements Serializable {
    public long examId;
    public String dataId;
    public int dataType;
    public String content;

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
