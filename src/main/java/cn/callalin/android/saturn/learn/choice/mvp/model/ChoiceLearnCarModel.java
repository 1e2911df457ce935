package cn.callalin.android.saturn.learn.choice.mvp.model;

import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicLayoutModel;
import cn.callalin.android.saturn.learn.zone.mvp.model.ChoiceTitleModel;
import cn.callalin.android.saturn.learn.zone.mvp.model.ChoiceZoneModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * 精选页的学车交友卡片：标题、校友图片和圈子入口，标题和图片可以没有。
 */
public class ChoiceLearnCarModel extends ChoiceBaseModel {
    private final HotListPicLayoutModel imageInfoList;
    private final ChoiceZoneModel zone;
    private final ChoiceTitleModel titleModel;

    public ChoiceLearnCarModel(int position, HotListPicLayoutModel imageInfoList, ChoiceZoneModel zone,
            ChoiceTitleModel titleModel) {
        super(TopicItemViewModel.TopicItemType.ITEM_CHOICE_LEARN_CAR, position);
        this.imageInfoList = imageInfoList;
        this.zone = zone;
        this.titleModel = titleModel;
    }

    public HotListPicLayoutModel getImageInfoList() {
        return imageInfoList;
    }

    public ChoiceZoneModel getZone() {
        return zone;
    }

    public ChoiceTitleModel getTitleModel() {
        return titleModel;
    }
}
