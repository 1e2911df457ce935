package cn.callalin.android.saturn.core.api.data.form;

import java.util.List;

/**
 * The extra data of a "help me pick a car" topic: the asker's choices (each a type such as
 * "passenger", "keyword", "buyTime", "bornDecade", "career", and its value) and the cars being
 * weighed.
 */
public class SelectCarHelpForm implements java.io.Serializable {
    public List<TagItem> tags;
    public List<CarForm> carList;

    public static class TagItem implements java.io.Serializable {
        public String type;
        public String value;

        public TagItem() {
        }

        public TagItem(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    public List<TagItem> getTags() {
        return tags;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
    }

    public List<CarForm> getCarList() {
        return carList;
    }

    public void setCarList(List<CarForm> carList) {
        this.carList = carList;
    }
}
