package cn.callalin.android.saturn.core.newly.search.mvp.model;

import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;
import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * A topic found by the search: its author, time and place, title and description, the media or
 * car vote shown under it (extraModel) and, for a question, its best answer; tab is the results
 * tab it shows on and wendaSection tells that it is in the Q&A block.
 */
public class SearchCommonTopicModel extends SearchContentModel {
    public BaseModel extraModel;
    public TopicAskExtraJsonData askExtraJsonData;
    public UserSimpleJsonData user;
    public int tab;
    public boolean wendaSection;
    public long topicId;
    public CharSequence time;
    public String location;
    public CharSequence title;
    public CharSequence description;

    public int getTab() {
        return tab;
    }

    public boolean isWendaSection() {
        return wendaSection;
    }
}
