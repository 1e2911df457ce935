/*
 * Presenter base that holds a view from attachView until ON_DESTROY, collects Rx subscriptions and
 * disposes them on detach. When the view is a LifecycleOwner, attaching registers the presenter as
 * an observer so detach runs automatically. Once a view class is known, getView wraps it in a
 * dynamic proxy in two cases. In debug builds a live view gets a proxy that logs each call and
 * forwards it. After detach the proxy answers with zero, false or null.
 */
package cn.callalin.drunkremind.android.lib.base.mvp;

import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.core.utils.Logger;
import app.core.base.view.BaseView;
import app.format.price.ActivityStateUtils;

import cn.callalin.android.core.config.CallalinConfig;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<T extends BaseView> implements LifecycleObserver {
    public T view;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Kept after detach so getView can still build a proxy of the right interfaces;
     * attachView(null) leaves the previous class in place.
     */
    public Class<? extends BaseView> viewClass;

    public void attachView(T view) {
        this.view = view;
        if (view != null) {
            this.viewClass = view.getClass();
        }
        // Registering as an observer lets the ON_DESTROY-annotated detach run without the view
        // calling it.
        if (this.view instanceof LifecycleOwner) {
            ((LifecycleOwner) this.view).getLifecycle().addObserver(this);
        }
    }

    public void addDisposable(Disposable disposable) {
        // Once detach has disposed the container, RxJava disposes any disposable added here at
        // once instead of keeping it.
        disposables.add(disposable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void detach() {
        Logger.log("BasePresenter", "Detach");
        if (this.view instanceof LifecycleOwner) {
            ((LifecycleOwner) this.view).getLifecycle().removeObserver(this);
        }
        // With view null, later getView calls switch to the default-value proxy.
        this.view = null;
        disposables.dispose(); // 先取消订阅，同时禁止新的订阅
        disposables.clear(); // 再清空列表
    }

    /**
     * In debug or after detach each call builds a new proxy. The proxies implement only
     * interfaces, so T is expected to be an interface type, or the caller's cast to T fails.
     */
    public T getView() {
        if (view == null && viewClass != null) {
            // 当view已被释放而此时仍被调用时，返回一个默认值（当然，不是所有类型的值都能处理）
            // Note: 不能保证所有值类型都能得到正确的返回值
            return PrimitiveDefaultHandler.createDefaultProxy(viewClass);
        }
        if (CallalinConfig.isDebug() && viewClass != null) {
            // Logging the view method calling
            return LoggingProxyHandler.createLoggingProxy(viewClass, view);
        }
        return view;
    }

    public void removeDisposable(Disposable disposable) {
        disposables.remove(disposable);
    }

    /**
     * Answers every call on a released view with the zero value of a primitive return type, and
     * null for objects and void, because a proxy that returns null for a primitive makes the
     * caller throw NullPointerException.
     */
    public static final class PrimitiveDefaultHandler implements InvocationHandler {

        public static <V> V createDefaultProxy(Class<? extends BaseView> viewClass) {
            // The proxy implements the interfaces ActivityStateUtils returns for the view class,
            // with BaseView appended.
            return (V) Proxy.newProxyInstance(viewClass.getClassLoader(),
                    ActivityStateUtils.append(ActivityStateUtils.getInterfaces(viewClass), BaseView.class),
                    new PrimitiveDefaultHandler());
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] objects) throws Throwable {
            Class<?> returnType = method.getReturnType();
            if (returnType == boolean.class) {
                return false;
            }
            if (returnType == int.class) {
                return 0;
            }
            if (returnType == short.class) {
                return (short) 0;
            }
            if (returnType == char.class) {
                return (char) 0;
            }
            if (returnType == byte.class) {
                return (byte) 0;
            }
            if (returnType == long.class) {
                return 0L;
            }
            if (returnType == float.class) {
                return 0.0F;
            }
            if (returnType == double.class) {
                return 0.0d;
            }
            return null;
        }

    }

    /**
     * Logs each view call on one line and then forwards it to the live view held in target.
     */
    public static final class LoggingProxyHandler<V extends BaseView> implements InvocationHandler {
        public V target;

        public LoggingProxyHandler(V target) {
            this.target = target;
        }

        public static <V extends BaseView> V createLoggingProxy(Class<? extends BaseView> viewClass, V target) {
            return (V) Proxy.newProxyInstance(viewClass.getClassLoader(),
                    ActivityStateUtils.append(ActivityStateUtils.getInterfaces(viewClass), BaseView.class),
                    new LoggingProxyHandler<>(target));
        }

        @Override
        public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
            // The debug flag is read again on every call, so calls skip logging if it turns off
            // after the proxy was made.
            if (!CallalinConfig.isDebug()) {
                return invokeTarget(method, args);
            }
            // The line is the target's simple class name, the method name and then each argument.
            // On API 26 and later each argument is preceded by the parameter's type and name and
            // "=". Below API 26 only the values appear.
            StringBuilder sb = new StringBuilder(target.getClass().getSimpleName());
            sb.append(".")
                    .append(method.getName())
                    .append(", ");
            Parameter[] parameters = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                parameters = method.getParameters();
            }
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    Object param = args[i];
                    if (parameters != null && i < parameters.length) {
                        sb.append(parameters[i].toString()).append(" = ");
                    }
                    // Collections and maps are prefixed with their size before their fastjson
                    // form; other values go straight to fastjson.
                    if (param instanceof Collection) {
                        sb.append("Collection[").append(((Collection<?>) param).size()).append("]");
                        sb.append(JSON.toJSONString(param));
                    } else if (param instanceof Map) {
                        sb.append("Map[").append(((Map<?, ?>) param).size()).append("]");
                        sb.append(JSON.toJSONString(param));
                    } else {
                        sb.append(JSON.toJSONString(param));
                    }
                    if (i != args.length - 1) {
                        sb.append(", ");
                    }
                }
            }
            Logger.log("ViewLogProxy", sb.toString());
            // Exceptions from the view reach the caller as thrown by the view.
            return invokeTarget(method, args);
        }

        /**
         * method.invoke accepts null args for a no-argument method, so calls without arguments
         * pass through unchanged.
         */
        private Object invokeTarget(Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
