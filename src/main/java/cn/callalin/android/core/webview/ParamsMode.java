package cn.callalin.android.core.webview;

/**
 * Which web pages get the app's common parameters appended to their URL: none, or only the URLs
 * the remote configuration trusts.
 */
public enum ParamsMode {
    NONE,
    WHITE_LIST
}
