package cn.callalin.android.saturn.core.event;

/**
 * Posted when the user joins or leaves a car club: whether they are in it now, and which club.
 */
public class JoinCarClubEvent implements java.io.Serializable {
    public boolean joined;
    public long carClubId;
    public String carClubName;

    public JoinCarClubEvent() {
    }

    public JoinCarClubEvent(boolean joined, long carClubId, String carClubName) {
        this.joined = joined;
        this.carClubId = carClubId;
        this.carClubName = carClubName;
    }

    /** Whether the user is in the club now. */
    public boolean getJoined() {
        return joined;
    }

    public boolean isJoined() {
        return joined;
    }

    public long getCarClubId() {
        return carClubId;
    }

    public String getCarClubName() {
        return carClubName;
    }
}
