package cn.callalin.android.push.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One push message: its id, request id, where it opens (URL, message-center URL or activity
 * action with an optional suffix) and its data, a JSON object handed to the opened activity.
 */
public class PushData implements Serializable {
    private String pid;
    private String requestId;
    private String showUrl;
    private String mcUrl;
    private String showAction;
    private String suffix;
    private String dataContent;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getMcUrl() {
        return mcUrl;
    }

    public void setMcUrl(String mcUrl) {
        this.mcUrl = mcUrl;
    }

    public String getShowAction() {
        return showAction;
    }

    public void setShowAction(String showAction) {
        this.showAction = showAction;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    /**
     * The data as a JSON object; null when there is none or it is not a JSON object.
     */
    public JSONObject getData() {
        if (dataContent == null || dataContent.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(dataContent);
        } catch (JSONException e) {
            return null;
        }
    }
}
