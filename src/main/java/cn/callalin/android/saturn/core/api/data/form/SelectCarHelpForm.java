package cn.callalin.android.saturn.core.api.data.form;

public class SelectCarHelpForm implements java.io.Serializable {

    public static class TagItem implements java.io.Serializable {
        public String value;

        public String getValue() {
            return value;
        }
    }
}
