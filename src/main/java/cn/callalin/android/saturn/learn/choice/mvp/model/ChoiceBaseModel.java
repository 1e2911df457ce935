package cn.callalin.android.saturn.learn.choice.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * 精选页顶部的一张卡片：带服务端给出的位置，卡片按位置升序排列（-1 排在最前）。
 */
public abstract class ChoiceBaseModel extends TopicItemViewModel {
    private int position = -1;

    public ChoiceBaseModel(TopicItemViewModel.TopicItemType type) {
        super(type);
    }

    public ChoiceBaseModel(TopicItemViewModel.TopicItemType type, int position) {
        super(type);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPositon() {
        return position;
    }
}
