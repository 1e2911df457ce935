package cn.callalin.android.saturn.learn.choice.data;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

import cn.callalin.android.saturn.learn.home.data.FlowTopicPublishJsonData;
import cn.callalin.android.saturn.learn.zone.data.ZoneJsonData;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicItemModel;

/**
 * 精选页顶部的数据：热议话题、聊天活动、校友（学车交友）卡片、交友策略卡片的位置和学车交友标签。
 * 校友卡片的图片是一个个带图的话题（图片、标题、作者和赞）。
 * 每张卡片带 position，缺省时排在最前。
 */
public class ChoiceJsonData implements Serializable {
    private FlowTopicPublishJsonData topic;
    private XiaoCang xiaocang;
    private Schoolmate schoolmate;
    private Integer iiPosition;
    private String label;

    public FlowTopicPublishJsonData getTopic() {
        return topic;
    }

    public void setTopic(FlowTopicPublishJsonData topic) {
        this.topic = topic;
    }

    public XiaoCang getXiaocang() {
        return xiaocang;
    }

    public void setXiaocang(XiaoCang xiaocang) {
        this.xiaocang = xiaocang;
    }

    public Schoolmate getSchoolmate() {
        return schoolmate;
    }

    public void setSchoolmate(Schoolmate schoolmate) {
        this.schoolmate = schoolmate;
    }

    public Integer getIiPosition() {
        return iiPosition;
    }

    public void setIiPosition(Integer iiPosition) {
        this.iiPosition = iiPosition;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public static class XiaoCang implements Serializable {
        private Integer position;
        private JSONObject activityInfo;

        public Integer getPosition() {
            return position;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }

        public JSONObject getActivityInfo() {
            return activityInfo;
        }

        public void setActivityInfo(JSONObject activityInfo) {
            this.activityInfo = activityInfo;
        }
    }

    public static class Schoolmate implements Serializable {
        private Integer position;
        private List<HotListPicItemModel.PicTopicData> imageInfoList;
        private boolean hasJoinZone;
        private ZoneJsonData zone;
        private String tip;

        public Integer getPosition() {
            return position;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }

        public List<HotListPicItemModel.PicTopicData> getImageInfoList() {
            return imageInfoList;
        }

        public void setImageInfoList(List<HotListPicItemModel.PicTopicData> imageInfoList) {
            this.imageInfoList = imageInfoList;
        }

        public boolean getHasJoinZone() {
            return hasJoinZone;
        }

        public void setHasJoinZone(boolean hasJoinZone) {
            this.hasJoinZone = hasJoinZone;
        }

        public ZoneJsonData getZone() {
            return zone;
        }

        public void setZone(ZoneJsonData zone) {
            this.zone = zone;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }
}
