package cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces;

/**
 * The host part of a URL.
 */
public interface IHost {

    String getHost();

    void setHost(String host);
}
