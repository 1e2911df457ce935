package cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces;

/**
 * The path part of a URL.
 */
public interface IURI {

    String getURIStr();

    void setURI(String uri);
}
