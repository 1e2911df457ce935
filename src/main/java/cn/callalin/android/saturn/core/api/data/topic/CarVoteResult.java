package cn.callalin.android.saturn.core.api.data.topic;

public class CarVoteResult implements java.io.Serializable {
    public long carVoteOptionId;

    public long getCarVoteOptionId() {
        return carVoteOptionId;
    }
}
