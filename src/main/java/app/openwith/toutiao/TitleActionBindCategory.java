/*
 * Holds the title and action text parsed from the strategy for key moon443, starting at priority
 * 1000; a null JSON clears both fields, absent keys leave them null, and the getters expose them
 * to whoever renders the bind.
 */
package app.openwith.toutiao;

import com.alibaba.fastjson.JSONObject;

public class TitleActionBindCategory extends BindCategory {

    public String title;
    public String actionText;

    public String getActionText() {
        return actionText;
    }

    public String getTitle() {
        return title;
    }

    public TitleActionBindCategory() {
        super(1000);
    }

    @Override
    public void handleJson(JSONObject json) {
        if (json == null) {
            title = null;
            actionText = null;
        } else {
            title = optString(json, "title");
            actionText = optString(json, "actionText");
        }
    }

    @Override
    public String getBindKey() {
        return "moon443";
    }
}
