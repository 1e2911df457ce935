/*
 * Adds part builders and a chainable API to UrlAssembler. The constructor wires the URI and
 * parameter builders into url. applyLocation can add an HTTP protocol and a host, addParam
 * collects parameters, and getUrl runs the assembly chain before returning the Url. Because
 * showLoading resets the string, each getUrl call rebuilds the URL from the builders' current
 * state.
 */
package app.feedback.urlbuilder;

import app.presenter.base.BasePresenter2;
import app.presenter.base.PresenterView;
import cn.callalin.android.feedback.lib.utils.urlBuilder.implement.HostImp;
import cn.callalin.android.feedback.lib.utils.urlBuilder.implement.ParameterImp;
import cn.callalin.android.feedback.lib.utils.urlBuilder.implement.ProtocolImp;
import cn.callalin.android.feedback.lib.utils.urlBuilder.implement.UriImp;
import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IHost;
import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IParameter;
import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IProtocol;
import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IURI;
import cn.callalin.android.feedback.lib.utils.urlBuilder.vo.Url;

/**
 * URL构造器
 *
 */
public class UrlBuilder extends UrlAssembler {
    //protocol构造器

    public IProtocol protocolBuilder = new ProtocolImp();
    //host构造器

    public IHost hostBuilder = new HostImp();
    //uri构造器

    public IURI uriBuilder = new UriImp();
    //parameter构造器

    public IParameter parameterBuilder = new ParameterImp();

    /**
     * A new step replaces this field on each getUrl call.
     */
    public BasePresenter2<Url, PresenterView<Url>> assemblyChain = null;

    /**
     * Starts with no protocol and no host, so a URL made only through this constructor is the NONE
     * prefix followed by the URI and the parameters.
     */
    public UrlBuilder(String uri) {
        //协议和Host置空，URI和参数使用内部构造器，由内部逻辑决定是否为属性赋值
        this.url.setProtocol(null);
        this.url.setHost(null);
        this.url.setUri(uriBuilder);
        this.url.setParameter(parameterBuilder);
        applyLocation(null, uri);
    }

    /**
     * 注入http和uri
     *
     * @param host host
     * @param uri uri
     */
    public final void applyLocation(String host, String uri) {
        // A null host leaves any earlier protocol and host in place, while a non-null host always
        // sets the protocol to HTTP.
        if (host != null) {
            protocolBuilder.setProtocol(IProtocol.Protocol.HTTP);
            hostBuilder.setHost(host);
            this.url.setProtocol(protocolBuilder);
            this.url.setHost(hostBuilder);
        }
        uriBuilder.setURI(uri);
    }

    /**
     * 增加参数
     *
     * @param key key
     * @param value value
     * @return this
     */
    public UrlBuilder addParam(String key, Object value) {
        // Returns this so that several calls can be chained before getUrl.
        parameterBuilder.addParam(key, value);
        return this;
    }

    /**
     * 绑定参数
     */
    @Override
    public void showContent() {
        super.showContent();
    }

    /**
     * 组装url
     *
     * @return 组装后的URL实体
     */
    @Override
    public Url getUrl() {
        //将BasePresenter2类型实际指向UrlAssemblyStep的实例
        assemblyChain = new UrlAssemblyStep(this);
        //开始组装url
        assemblyChain.execute();
        // By this point the chain has rebuilt the string, so the returned entity reflects every
        // parameter added so far.
        return super.getUrl();
    }
}
