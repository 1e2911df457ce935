package cn.callalin.android.saturn.owners.detail.viewmodel;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel;
import cn.callalin.android.saturn.owners.detail.model.InviteUserModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The "invite car owners to answer" row of a question's detail page: the question and the users
 * suggested for it.
 */
public class TopicDetailInviteViewModel extends TopicDetailBaseViewModel {
    public TopicDetailJsonData topicDetailJsonData;
    public List<InviteUserModel> inviteUserModelList;

    public TopicDetailInviteViewModel() {
        super(TopicItemViewModel.TopicItemType.ITEM_INVITE_ANSWER);
    }

    public TopicDetailInviteViewModel(TopicDetailJsonData topicDetailJsonData, List<InviteUserModel> inviteUserModelList) {
        this();
        this.topicDetailJsonData = topicDetailJsonData;
        this.inviteUserModelList = inviteUserModelList;
    }

    public TopicDetailJsonData getTopicDetailJsonData() {
        return topicDetailJsonData;
    }

    public void setTopicDetailJsonData(TopicDetailJsonData topicDetailJsonData) {
        this.topicDetailJsonData = topicDetailJsonData;
    }

    /** The suggested users; never null. */
    public List<InviteUserModel> getInviteUserModelList() {
        if (inviteUserModelList == null) {
            inviteUserModelList = new ArrayList<InviteUserModel>();
        }
        return inviteUserModelList;
    }

    public void setInviteUserModelList(List<InviteUserModel> inviteUserModelList) {
        this.inviteUserModelList = inviteUserModelList;
    }
}
