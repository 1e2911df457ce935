package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * 一块题目内容（题干或选项）：type 为 "html" 时 content 是 HTML，否则是纯文字。
 */
public class BlockedContent implements Serializable {
    public String type;
    public String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHtml() {
        return "html".equals(type);
    }
}
