package cn.callalin.android.saturn.core.api.data.topic;

public class CarVoteData implements java.io.Serializable {
    public java.util.List tags;
    public boolean carVoteOptionList;

    public java.util.List getTags() {
        return tags;
    }

    public boolean getCarVoteOptionList() {
        return carVoteOptionList;
    }
}
