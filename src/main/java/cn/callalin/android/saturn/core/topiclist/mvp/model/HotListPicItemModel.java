package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * One picture topic of the hot list's picture block.
 */
public class HotListPicItemModel extends TopicItemViewModel {
    public PicTopicData data;

    public HotListPicItemModel() {
        super(TopicItemType.HOT_LIST_PIC_LAYOUT);
    }

    public HotListPicItemModel(PicTopicData data) {
        this();
        this.data = data;
    }

    public PicTopicData getData() {
        return data;
    }

    /**
     * A picture topic: its picture and title, its author's avatar and nickname, and its likes.
     */
    public static class PicTopicData implements java.io.Serializable {
        public long topicId;
        public String title;
        public ImageData image;
        public String avatar;
        public String nickName;
        public boolean zanable = true;
        public int zanCount;

        public long getTopicId() {
            return topicId;
        }

        public String getTitle() {
            return title;
        }

        public ImageData getImage() {
            return image;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public boolean isZanable() {
            return zanable;
        }

        public void setZanable(boolean zanable) {
            this.zanable = zanable;
        }

        public int getZanCount() {
            return zanCount;
        }

        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
        }
    }
}
