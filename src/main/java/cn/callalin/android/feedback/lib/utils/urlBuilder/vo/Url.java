package cn.callalin.android.feedback.lib.utils.urlBuilder.vo;

import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IHost;
import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IParameter;
import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IProtocol;
import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IURI;

/**
 * A URL in parts (protocol, host, URI, parameters) and the string assembled from them so far.
 */
public class Url {
    private IProtocol protocol;
    private IHost host;
    private IURI uri;
    private IParameter parameter;
    private String urlString = "";

    public IProtocol getProtocol() {
        return protocol;
    }

    public void setProtocol(IProtocol protocol) {
        this.protocol = protocol;
    }

    public IHost getHost() {
        return host;
    }

    public void setHost(IHost host) {
        this.host = host;
    }

    public IURI getURI() {
        return uri;
    }

    public void setUri(IURI uri) {
        this.uri = uri;
    }

    public IParameter getParameter() {
        return parameter;
    }

    public void setParameter(IParameter parameter) {
        this.parameter = parameter;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    @Override
    public String toString() {
        return urlString;
    }
}
