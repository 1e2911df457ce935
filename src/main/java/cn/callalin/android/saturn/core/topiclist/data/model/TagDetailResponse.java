package cn.callalin.android.saturn.core.topiclist.data.model;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

public class TagDetailResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public TagDetailJsonData data;

    public TagDetailJsonData getData() {
        return data;
    }
}
