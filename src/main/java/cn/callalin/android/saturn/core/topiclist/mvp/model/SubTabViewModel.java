package cn.callalin.android.saturn.core.topiclist.mvp.model;

import app.saturn.topiclist.subtab.ChannelSubTab2;

import cn.callalin.android.saturn.core.topiclist.mvp.subtab.UserProfileTab;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.List;

/**
 * The tab strip of a topic list: the list's tabs and the one selected (null for the first), or, on
 * a user's page, the profile tabs and the one asked for. Ask tag lists also carry the tag's type
 * and name.
 */
public class SubTabViewModel extends TopicItemViewModel {
    public List<ChannelSubTab2> subTabs;
    public ChannelSubTab2 selectedTab;
    public int askTagType;
    public String askTagName;
    public List<UserProfileTab> userProfileTabs;
    public UserProfileTab selectedUserProfileTab;

    public SubTabViewModel() {
        super(TopicItemType.SUB_TAB);
    }

    public SubTabViewModel(List<ChannelSubTab2> subTabs, ChannelSubTab2 selectedTab) {
        this();
        this.subTabs = subTabs;
        this.selectedTab = selectedTab;
    }

    /** A user's page: the strip shows the profile tabs. */
    public SubTabViewModel(List<UserProfileTab> userProfileTabs, UserProfileTab selectedUserProfileTab) {
        this(new java.util.ArrayList<ChannelSubTab2>(userProfileTabs), selectedUserProfileTab);
        this.userProfileTabs = userProfileTabs;
        this.selectedUserProfileTab = selectedUserProfileTab;
    }
}
