/*
 * Base for typed API requests. A subclass supplies a path and parameters, or a POST body.
 * executeRequest performs the call synchronously through the CachingApiClient transport methods.
 * It then parses the response data with fastjson into the type argument T, found by reflection on
 * the subclass's generic superclass. createObservable, request, observeResult and toSingle wrap
 * executeRequest so it runs lazily on the io scheduler and reports on the Android main thread. The
 * cursor and pageSize fields are shared paging state that executeRequest adds to GET parameters.
 */
package app.core.base;

import androidx.annotation.NonNull;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;

import b.b.a.d.httpclient.cache.ApiConfig;
import b.b.a.d.httpclient.cache.CachingApiClient;

import app.httpclient.params.CommonParams;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class BaseApi<T> extends CachingApiClient {
    public static final int METHOD_GET = 0;
    /**
     * Page size added to GET queries only when greater than zero; the default of 0 leaves it out.
     */
    public int pageSize;
    /**
     * Paging cursor added to GET queries when it is non-null; set it with setCursor before each
     * request.
     */
    public String cursor;

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    /**
     * Walks up from the runtime class until a superclass is parameterized, then returns its first
     * type argument. For example, CarListApi extends BaseApi<List<Car>> yields List<Car>. An
     * anonymous subclass new BaseApi<Foo>(){...} also works. If no parameterized superclass is
     * found it logs and returns null.
     */
    public final Type getResultType() {
        Type type = null;
        Class<?> clazz = getClass();
        while (!((type = clazz.getGenericSuperclass()) instanceof ParameterizedType)) {
            clazz = clazz.getSuperclass();
            if (clazz == null) {
                type = null;
                break;
            }
        }

        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type actualType = parameterizedType.getActualTypeArguments()[0];
            return actualType;
        }

        Logger.error("OptimusBaseApi", "基类是泛型，应该不会发生");
        return null;
    }

    /**
     * GET builds the query from fillParams plus paging and goes through the cache config. Any
     * other method is treated as POST using buildPostBody. Transport errors from the http methods
     * propagate as declared.
     */
    public T executeRequest() throws InternalException, ApiException, HttpException {
        ApiResponse response = null;
        if (getRequestMethod() == METHOD_GET) {
            Map<String, String> params = new HashMap<>();
            fillParams(params);
            // Values set by fillParams win, so cursor and pageSize are only added when the
            // subclass did not set them. For example, pageSize 20 adds "pageSize"="20".
            if (cursor != null && !params.containsKey("cursor")) {
                params.put("cursor", cursor);
            }
            if (pageSize > 0 && !params.containsKey("pageSize")) {
                params.put("pageSize", String.valueOf(pageSize));
            }

            String url = CommonParams.buildUrl(getPath(), params);
            return parseResponse(httpGet(getCacheConfig(), url));
        } else { // 其他都是 POST
            PostBody postBody = buildPostBody();
            // The default buildPostBody returns null, so a subclass that overrides
            // getRequestMethod without also overriding buildPostBody fails here.
            if (postBody == null) {
                throw new InternalException("Empty post body");
            }

            // A non-empty item list takes precedence over the raw body. When the list is empty and
            // the body is null, response stays null and the "Empty response" exception below is
            // thrown.
            if (CollectionUtils.isNotEmpty(postBody.getItems())) {
                response = httpPost(getPath(), postBody.getItems());
            } else if (postBody.getBody() != null) {
                if (postBody.isEncrypted()) {
                    try {
                        // new String(byte[]) decodes with the platform default charset. Any
                        // failure in the encrypted post is logged and rethrown as
                        // InternalException.
                        response = httpPostEncrypted(getPath(), new String(postBody.getBody()));
                    } catch (Exception e) {
                        Logger.error("OptimusBaseApi", "Request encrypted failed", e);
                        throw new InternalException(e);
                    }
                } else {
                    response = httpPost(getPath(), postBody.getBody(), postBody.isSigned());
                }
            }
        }

        if (response == null) {
            throw new InternalException("Empty response");
        }

        return parseResponse(response);
    }

    public Observable<T> observeResult() {
        return createObservable(true);
    }

    /**
     * Deserialises the response's data string into the reflected result type. If getResultType
     * returned null, the call receives no target type.
     */
    public T parseResponse(ApiResponse response) throws InternalException {
        return JSON.parseObject(response.getData(""), getResultType());
    }

    /**
     * Default is GET; return any other value to switch executeRequest to the POST branch.
     */
    public int getRequestMethod() {
        return METHOD_GET;
    }

    public abstract void fillParams(@NonNull Map<String, String> params);

    public abstract String getPath();

    public PostBody buildPostBody() {
        return null;
    }

    public ApiConfig getCacheConfig() {
        return defaultCacheConfig;
    }

    /**
     * The request as an observable that runs on the io thread and reports on the main thread.
     */
    public Observable<T> request() {
        return createObservable(true);
    }

    /**
     * The request as a Single that runs on the io thread and reports on the main thread.
     */
    public io.reactivex.Single<T> toSingle() {
        return io.reactivex.Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return BaseApi.this.executeRequest();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * fromCallable defers executeRequest until subscription, so every subscription performs a
     * fresh request. Exceptions it throws arrive at onError, where ApiObserver sorts them. Passing
     * false leaves threading to the caller, and the request then runs on the subscribing thread.
     */
    public Observable<T> createObservable(boolean runsInIoThread) {
        Observable<T> observable = Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return BaseApi.this.executeRequest();
            }
        });

        if (runsInIoThread) {
            observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        return observable;
    }

    @Override
    public String getApiHost() {
        return "https://api.carvendor.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
