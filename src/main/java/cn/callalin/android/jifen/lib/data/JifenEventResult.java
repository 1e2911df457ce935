package cn.callalin.android.jifen.lib.data;

import java.io.Serializable;

/**
 * What the server answers for a completed points task, and what its popup shows: the title, the
 * coins won (or, for a task credited later, the text saying so), a message, and the button's
 * title and target. The task's event name lets the reward be doubled.
 */
public class JifenEventResult implements Serializable {
    private String name;
    private String title;
    private int score;
    private boolean unRealTimeTask;
    private String unRealTimeScoreString;
    private String popupMsg;
    private String popupBtnTitle;
    private String popupActionUrl;
    private String shareUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isUnRealTimeTask() {
        return unRealTimeTask;
    }

    public void setUnRealTimeTask(boolean unRealTimeTask) {
        this.unRealTimeTask = unRealTimeTask;
    }

    public String getUnRealTimeScoreString() {
        return unRealTimeScoreString;
    }

    public void setUnRealTimeScoreString(String unRealTimeScoreString) {
        this.unRealTimeScoreString = unRealTimeScoreString;
    }

    public String getPopupMsg() {
        return popupMsg;
    }

    public void setPopupMsg(String popupMsg) {
        this.popupMsg = popupMsg;
    }

    public String getPopupBtnTitle() {
        return popupBtnTitle;
    }

    public void setPopupBtnTitle(String popupBtnTitle) {
        this.popupBtnTitle = popupBtnTitle;
    }

    public String getPopupActionUrl() {
        return popupActionUrl;
    }

    public void setPopupActionUrl(String popupActionUrl) {
        this.popupActionUrl = popupActionUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
