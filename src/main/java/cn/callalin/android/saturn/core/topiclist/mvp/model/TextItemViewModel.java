package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * A line of text in a topic list (such as a tag's activity link): the text, its size in pixels
 * and its color, the link it opens (none when empty), the dividers around it, and the tag whose
 * page shows it.
 */
public class TextItemViewModel extends TopicItemViewModel {
    public boolean showTopDivider;
    public boolean showBottomDivider;
    public CharSequence text;
    public int textSize;
    public int textColor;
    public String actionUrl;
    public TagDetailJsonData tagDetailJsonData;

    public TextItemViewModel() {
        super(TopicItemType.TEXT);
    }

    public TextItemViewModel(CharSequence text, int textSize, int textColor, String actionUrl) {
        this();
        this.text = text;
        this.textSize = textSize;
        this.textColor = textColor;
        this.actionUrl = actionUrl;
    }

    public TagDetailJsonData getTagDetailJsonData() {
        return tagDetailJsonData;
    }

    public void setTagDetailJsonData(TagDetailJsonData tagDetailJsonData) {
        this.tagDetailJsonData = tagDetailJsonData;
    }
}
