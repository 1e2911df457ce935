package cn.callalin.android.saturn.core.topiclist.data.model;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

public class TagDetailResponse implements java.io.Serializable {
    public TagDetailJsonData data;

    public TagDetailJsonData getData() {
        return data;
    }
}
