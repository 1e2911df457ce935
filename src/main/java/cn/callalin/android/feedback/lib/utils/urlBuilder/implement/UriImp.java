package cn.callalin.android.feedback.lib.utils.urlBuilder.implement;

import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IURI;

public class UriImp implements IURI {
    private String uri = "";

    @Override
    public String getURIStr() {
        return uri;
    }

    @Override
    public void setURI(String uri) {
        this.uri = uri == null ? "" : uri;
    }
}
