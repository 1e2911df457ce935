package cn.callalin.android.saturn.core.api.data.club;

/**
 * A channel (a car club or community board) as its header shows it: its club id, name and logo,
 * and how many members and topics it has.
 */
public class ChannelJsonData implements java.io.Serializable {
    public long clubId;
    public String name;
    public String logoUrl;
    public long memberCount;
    public long topicCount;

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public long getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(long topicCount) {
        this.topicCount = topicCount;
    }
}
