package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailAppendJsonData;

/**
 * One append of a topic: its data and its text as shown.
 */
public class TopicDetailAppendViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public TopicDetailAppendJsonData data;
    public CharSequence content;

    public TopicDetailAppendViewModel(TopicDetailAppendJsonData data, CharSequence content) {
        this.data = data;
        this.content = content;
    }

    public CharSequence getContent() {
        return content;
    }

    public long getTime() {
        return data == null ? 0 : data.getCreateTime();
    }

    public TopicDetailAppendJsonData getData() {
        return data;
    }
}
