package app.core.webview.params;

/**
 * What a page's tel: link asks to call: the number, the dialog's title, and the business id and content the call
 * is logged under.
 */
public class TelCallParams {
    public String phone;
    public String title;
    public String bizId;
    public String content;
}
