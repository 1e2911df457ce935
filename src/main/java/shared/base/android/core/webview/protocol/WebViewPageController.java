package shared.base.android.core.webview.protocol;

/**
 * The page that hosts a web view, as its web clients see it.
 */
public interface WebViewPageController {

    /**
     * Whether the page's JavaScript alerts may still show when another activity is in front.
     */
    boolean needShowAlertOnOtherActivity();
}
