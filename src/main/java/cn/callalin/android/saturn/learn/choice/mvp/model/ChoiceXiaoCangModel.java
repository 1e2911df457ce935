package cn.callalin.android.saturn.learn.choice.mvp.model;

import com.alibaba.fastjson.JSONObject;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * 精选页的聊天活动卡片，activityInfo 为服务端给出的活动信息。
 */
public class ChoiceXiaoCangModel extends ChoiceBaseModel {
    private final JSONObject activityInfo;

    public ChoiceXiaoCangModel(int position, JSONObject activityInfo) {
        super(TopicItemViewModel.TopicItemType.ITEM_CHOICE_CALLALIN_CHAT, position);
        this.activityInfo = activityInfo;
    }

    public JSONObject getActivityInfo() {
        return activityInfo;
    }
}
