package app.arch.source;

/**
 * 请求接口，用于加载业务数据。
 *
 * @param <T> 请求到的业务数据类型
 */
public interface Requester<T> {
    /**
     * 请求并返回结果。
     * 
     * @return 请求返回的业务数据
     */
    T request();
}
