package cn.callalin.android.saturn.learn.zone.data;

import java.io.Serializable;

/**
 * 圈子学习排行中的一个成员：名次、今日学习分钟数、被赞数；zanable 为还能点赞，me 为当前用户自己。
 */
public class ZoneRankItemJsonData implements Serializable {
    public String userId;
    public String avatar;
    public String name;
    public int minutes;
    public int rank;
    public int zanCount;
    public boolean zanable;
    public boolean me;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public boolean getZanable() {
        return zanable;
    }

    public void setZanable(boolean zanable) {
        this.zanable = zanable;
    }

    public boolean getMe() {
        return me;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }
}
