package cn.callalin.android.saturn.core.event;

public class JoinCarClubEvent implements java.io.Serializable {
    public Object joined;
    public boolean isJoined;
    public long carClubId;
    public String carClubName;

    public JoinCarClubEvent() {
    }

    public JoinCarClubEvent(boolean isJoined, long carClubId, String carClubName) {
        this.isJoined = isJoined;
        this.carClubId = carClubId;
        this.carClubName = carClubName;
    }

    public Object getJoined() {
        return joined;
    }
}
