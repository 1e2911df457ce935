package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.List;

/**
 * The user's latest answers and how many they gave in all.
 */
public class MyAnswerViewModel extends TopicItemViewModel {
    public List<CommentListJsonData> answerList;
    public int answerCount;

    public MyAnswerViewModel() {
        super(TopicItemType.MY_ANSWER);
    }

    public MyAnswerViewModel(List<CommentListJsonData> answerList, int answerCount) {
        this();
        this.answerList = answerList;
        this.answerCount = answerCount;
    }
}
