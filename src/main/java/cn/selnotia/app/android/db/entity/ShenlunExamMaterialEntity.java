package cn.selnotia.app.android.db.entity;

import cn.callalin.android.core.db.IdEntity;

import java.io.Serializable;

/**
 * 申论考试用到的一段材料，存于 t_shenlun_exam_material。
 */
public class ShenlunExamMaterialEntity extends IdEntity implements Serializable {
    public long examId;
    public long materialId;
    public String content;

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
