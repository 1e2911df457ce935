package cn.callalin.android.saturn.core.data;

public class SaturnData implements java.io.Serializable {
    public boolean firstEnteredTopic;

    public boolean isFirstEnteredTopic() {
        return firstEnteredTopic;
    }

    public void setFirstEnteredTopic(boolean firstEnteredTopic) {
        this.firstEnteredTopic = firstEnteredTopic;
    }
}
