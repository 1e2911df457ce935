/*
 * Lets RequestBuilder.build change the builder, in list order, before the URL is built.
 */
package app.net.request.handler;

import app.net.request.RequestBuilder;

/**
 * 请求处理器，在构建请求之前调用该接口
 * <p/>
 * 主要用于请求参数中的动态参数（比如user_id之类的标识，如果每个请求都要添加，则比较繁琐和麻烦，则可以统一写一个RequestHandler来进行动态参数添加）.
 */
public interface RequestHandler {

    void handle(RequestBuilder requestBuilder) throws Exception;

}
