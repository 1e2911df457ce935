/*
 * Builds one URL string inside a single Url object, with each show* callback adding one part.
 * showLoading resets the string to the protocol prefix. showEmpty, showError and showContent then
 * add the host, the URI and the parameters in that order, each joining the Url object with its
 * part and storing the result as the new string. UrlAssemblyStep runs the four callbacks in that
 * sequence. encodeParams turns the parameter map into a query string.
 */
package app.feedback.urlbuilder;

import android.text.TextUtils;

import app.presenter.base.PresenterView;
import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IProtocol;
import cn.callalin.android.feedback.lib.utils.urlBuilder.vo.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL组装器，拼接参数、实际生成URL方法都由其实现
 * 请注意：目前组装链、生成URL的实际逻辑是在UrlBuilder中实现的
 * 这里只负责实现组装的实际动作
 *
 */
public class UrlAssembler implements PresenterView<Url> {
    //url实体对象
    public Url url = null;

    public UrlAssembler() {
        url = new Url();
    }

    /**
     * 初始化URL，写入协议部分
     * 原则上该方法对外是不可见的！
     */
    @Override
    public void showLoading() {
        //初始化URL各组件
        String urlPrefix = url.getProtocol() == null ? IProtocol.Protocol.NONE.getValue() : url.getProtocol().getProtocol().getValue();
        // Replaces any earlier string, so every assembly starts again from the protocol prefix.
        // When no protocol is set, the NONE value is used.
        url.setUrlString(urlPrefix);
    }

    /**
     * 绑定参数
     * 原则上该方法对外是不可见的！
     */
    @Override
    public void showContent() {
        //URL中的参数部分
        String urlParamters = null;
        //是否需要拼装参数
        boolean neededParams;
        //判断URL中是否需要参数
        neededParams = (url.getParameter() == null || url.getParameter().getParamsMap().isEmpty()) ? false : true;
        if (neededParams) {
            urlParamters = encodeParams(url.getParameter().getParamsMap());
            //获取URL的URI部分
            String uri = url.getURI().getURIStr().trim();//去除左右的空格
            //URI最后一个字符的位置
            int uri_length = uri.length() - 1;
            // Chooses what goes before the query. With no '?' in the URI, the query becomes
            // '?a=1'. For a URI like '/p?x=1' it becomes '&a=1'. If the URI's first '?' is its
            // last character, or the URI ends in '&', nothing is added before the query.
            if (uri.indexOf("?") == -1) {//indexOf返回b第一次出现的位置，否则为-1
                //参数拼接前面的“?”
                urlParamters = "?" + urlParamters;
            } else if (uri.indexOf("?") != uri_length && uri.lastIndexOf("&") != uri_length) {
                //参数间拼接前面的“&”
                urlParamters = "&" + urlParamters;
            }
            url.setUrlString(url + urlParamters);
        }
        else {
            //为了应对不完整URL中如"?&"的结尾情况，进行最后一步校验。
            //原则上不应该存在这种情况，这里属于兼容代码
            String URLString = url.toString();
            // With no parameters, a single trailing '?' or '&' is cut off, so '/p?&' becomes
            // '/p?'.
            if (URLString.lastIndexOf("?") == (URLString.length() - 1) || URLString.lastIndexOf("&") == (URLString.length() - 1)) {
                //去除最后一个字符
                URLString = url.toString();
                url.setUrlString(URLString.substring(0, URLString.length() - 1));
            }

        }
    }

    /**
     * 组装URI
     * 原则上该方法对外是不可见的！
     */
    @Override
    public void showError() {
        /**
         * URI-start
         */
        //URI
        String uri = null;
        //添加URI
        uri = url.getURI() == null ? "/" : this.url.getURI().getURIStr();
        // A null URI becomes '/'. A URI that contains '/' anywhere is appended unchanged, so 'a/b'
        // gets no leading slash while 'page' becomes '/page'. An empty URI adds nothing.
        if (!TextUtils.isEmpty(uri)) {
            boolean hasFrask = uri.indexOf("/", 0) != -1 ? true : false;
            if (!hasFrask) {
                uri = "/" + uri;
            }
            this.url.setUrlString(this.url + uri);
        }
    /* URI-end */
    }

    /**
     * 组装Host
     * 原则上该方法对外是不可见的！
     */
    @Override
    public void showEmpty() {
    /* Host start */
        //Host
        String host = null;
        //添加HOST
        host = url.getHost() == null ? "" : url.getHost().getHost();
        // Hosts of two characters or fewer are skipped entirely. A host ending in '/' loses that
        // one slash, so 'abc/' is appended as 'abc'.
        if (!TextUtils.isEmpty(host) && host.length() > 2) {
            //检查host结尾是否带有"/"
            if (host.lastIndexOf("/") == (host.length() - 1)) {
                host = host.substring(0, host.length() - 1);
            }
            url.setUrlString(url + host);
        }
    }

    /**
     * 获取内部URL实体
     *
     * @return URL实体
     */
    public Url getUrl() {
        // Returns the entity as it stands, without assembling it; UrlBuilder overrides this to
        // rebuild the string first.
        return url;
    }

    /**
     * 获取URL实体字符串[重写]
     *
     * @return URL实体字符串
     */
    @Override
    public String toString() {
        return getUrl().toString();
    }

    /**
     * 对参数进行编码
     */
    public final String encodeParams(Map<String, String> params) {
        // Pairs whose value is null or empty are dropped. Values are encoded as UTF-8 form text
        // but keys are not, so {a='x y', b=''} yields 'a=x+y'. The leading '&' is removed at the
        // end, and the pairs follow the map's key order.
        String paramStr = "";
        try {
            if (params != null) {
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        paramStr += ("&" + key + "=" + URLEncoder.encode(value, "utf-8"));
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(paramStr)) {
            paramStr = paramStr.substring(1);
        }
        return paramStr;
    }
}
