package cn.callalin.android.saturn.core.api.data.topic;

import cn.callalin.android.saturn.core.api.data.form.SelectCarHelpForm;

/**
 * The vote of a PK or help topic: the asker's choices (budget and the others), the cars voted on,
 * the reader's own vote (null before voting) and whether voting has ended.
 */
public class CarVoteData implements java.io.Serializable {
    public java.util.List<SelectCarHelpForm.TagItem> tags;
    public java.util.List<CarVote> carVoteOptionList;
    public CarVoteResult userCarVoteResult;
    public boolean voteExpired;

    public CarVoteResult getUserCarVoteResult() {
        return userCarVoteResult;
    }

    public void setUserCarVoteResult(CarVoteResult userCarVoteResult) {
        this.userCarVoteResult = userCarVoteResult;
    }

    public boolean isVoteExpired() {
        return voteExpired;
    }

    public void setVoteExpired(boolean voteExpired) {
        this.voteExpired = voteExpired;
    }

    public java.util.List<SelectCarHelpForm.TagItem> getTags() {
        return tags;
    }

    public java.util.List<CarVote> getCarVoteOptionList() {
        return carVoteOptionList;
    }
}
