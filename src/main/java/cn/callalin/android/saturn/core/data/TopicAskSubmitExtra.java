package cn.callalin.android.saturn.core.data;

import com.alibaba.fastjson.JSON;

/**
 * The extra data a question is sent with, as JSON: its type tag, car series, reward (type 0
 * points with score, 1 money) and the users it is put to.
 */
public class TopicAskSubmitExtra implements java.io.Serializable {
    public int rewardType;
    public int money;
    public String userId;
    public Object score;
    public long typeTagId;
    public long carSerialId;

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public void setTypeTagId(long typeTagId) {
        this.typeTagId = typeTagId;
    }

    public void setCarSerialId(long carSerialId) {
        this.carSerialId = carSerialId;
    }

    /**
     * The extra stored as JSON; an empty one when there is none.
     */
    public static TopicAskSubmitExtra from(String json) {
        if (json == null || json.length() == 0) {
            return new TopicAskSubmitExtra();
        }
        return JSON.parseObject(json, TopicAskSubmitExtra.class);
    }
}
