package cn.callalin.android.saturn.sdk.data;

import cn.callalin.android.saturn.core.api.data.UserLocationJsonData;

/**
 * A user's place in a tag's talent ranking: the user, their score, their rank (0 or less when not
 * ranked) and how many places they moved since the last ranking, positive for up.
 */
public class UserRankJsonData implements java.io.Serializable {
    public UserLocationJsonData user;
    public long score;
    public int rank;
    public int rankChange;

    public UserLocationJsonData getUser() {
        return user;
    }

    public void setUser(UserLocationJsonData user) {
        this.user = user;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRankChange() {
        return rankChange;
    }

    public void setRankChange(int rankChange) {
        this.rankChange = rankChange;
    }
}
