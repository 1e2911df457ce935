package cn.callalin.android.qichetoutiao.lib.vote;

import java.io.Serializable;

/**
 * A voter of a vote (VoteItemEntity): the option it chose and its avatar, whether it is the user's
 * own vote and whether its avatar has floated over the card; as a winner, its name and the coins it won.
 */
public class VoteUserEntity implements Serializable {
    public String optionId;
    public String avatar;
    public boolean isMyVote;
    public boolean hasShowAnimator;
    public String nickname;
    public long gold;
}
