package cn.callalin.android.core.webview;

import java.io.Serializable;

import app.core.util.StringUtils;

/**
 * The title bar button a web page asks for, as the page's "button" argument gives it.
 */
public class MenuOptions implements Serializable {

    public String options;

    public MenuOptions(String options) {
        this.options = options;
    }

    /**
     * Returns null when the page asked for no button.
     */
    public static MenuOptions form(String options) {
        if (StringUtils.isEmpty(options)) {
            return null;
        }
        return new MenuOptions(options);
    }
}
