package cn.callalin.android.saturn.core.api.data.topic;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

/**
 * A tag a topic is published with, as a picker returns it: the tag's id, name and type. A tag
 * without an id (0) is known by its name.
 */
public class PublishTopicTag extends TagDetailJsonData {
    public String name;

    public PublishTopicTag() {
    }

    public PublishTopicTag(long tagId, String name, long tagType) {
        this.tagId = tagId;
        this.name = name;
        this.labelName = name;
        this.tagName = name;
        this.tagType = (int) tagType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this.labelName = name;
        this.tagName = name;
    }
}
