package cn.callalin.android.saturn.learn.choice.mvp.model;

import java.util.List;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * 精选页的交友卡片，内容来自运营策略的 JSON：标题、标签、标题点开的地址和几张图。
 */
public class ChoiceYolaModel extends ChoiceBaseModel {
    private String title;
    private String label;
    private String titleClickUrl;
    private List<ChoiceYolaItemModel> topics;

    public ChoiceYolaModel() {
        super(TopicItemViewModel.TopicItemType.ITEM_CHOICE_YOLA);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitleClickUrl() {
        return titleClickUrl;
    }

    public void setTitleClickUrl(String titleClickUrl) {
        this.titleClickUrl = titleClickUrl;
    }

    public List<ChoiceYolaItemModel> getTopics() {
        return topics;
    }

    public void setTopics(List<ChoiceYolaItemModel> topics) {
        this.topics = topics;
    }
}
