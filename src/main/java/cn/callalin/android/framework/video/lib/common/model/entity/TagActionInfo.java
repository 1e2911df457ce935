package cn.callalin.android.framework.video.lib.common.model.entity;

import java.io.Serializable;

/**
 * What a video tag does when tapped: its text and the protocol it opens.
 */
public class TagActionInfo implements Serializable {

    private String actionText;
    private String actionUrl;

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
