package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * 材料：几道题共用的一段资料，content 为 HTML。
 */
public class MaterialData implements Serializable {
    public long materialId;
    public String content;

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
