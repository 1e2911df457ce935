package cn.callalin.android.saturn.core.api.data.topic;

import cn.callalin.android.saturn.core.api.data.form.SelectCarHelpForm;

/**
 * The vote of a PK or help topic: the asker's choices (budget and the others) and the cars voted on.
 */
public class CarVoteData implements java.io.Serializable {
    public java.util.List<SelectCarHelpForm.TagItem> tags;
    public java.util.List<CarVote> carVoteOptionList;

    public java.util.List<SelectCarHelpForm.TagItem> getTags() {
        return tags;
    }

    public java.util.List<CarVote> getCarVoteOptionList() {
        return carVoteOptionList;
    }
}
