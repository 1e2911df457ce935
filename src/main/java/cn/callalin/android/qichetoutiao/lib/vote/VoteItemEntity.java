package cn.callalin.android.qichetoutiao.lib.vote;

import java.io.Serializable;
import java.util.List;

/**
 * A vote as the vote server gives it (vote/get-list, vote/submit) and its card shows it: the
 * content it belongs to (JSON with the content's id, of the type article, video or image), its
 * options with their counts, whether the user has voted, and its state: 0 open until endTime,
 * 1 waiting for the draw, 2 ended.
 */
public class VoteItemEntity implements Serializable {
    public long voteId;
    public String title;
    public String coverImage;
    public String content;
    public String contentType;
    public int voteCount;
    public int status;
    public boolean voted;
    public long endTime;
    public List<VoteOption> voteOptions;
    public List<VoteUserEntity> voteUsers;
    public List<VoteUserEntity> prizeUsers;
    public boolean showTopSpace;
    public boolean showBotSpace;

    /** An option of a vote and how many chose it. */
    public static class VoteOption implements Serializable {
        public String optionId;
        public String optionTitle;
        public int voteCount;
    }
}
