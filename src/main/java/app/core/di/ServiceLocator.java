/*
 * Resolves an object for a requested class from two shared static maps. The first holds ready
 * instances bound with bindInstance; the second holds implementation classes bound with bindImpl,
 * which are built through InstanceFactory with an argument Bundle. Binding must happen before get,
 * or get throws. The static overloads, the INSTANCE and container aliases and the nested Instance
 * wrapper all read the same maps.
 */
package app.core.di;

import android.os.Bundle;

import app.core.InstanceFactory;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 依赖注入
 */
public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    /** The same locator, for callers that name the container they look up in. */
    public static final ServiceLocator container = INSTANCE;

    /** The lookups, for callers that reach them through an instance. */
    public static final Instance instance = new Instance();

    /**
     * Keyed by the requested class; a second bind for the same key replaces the first, since both
     * bind methods are plain map puts.
     */
    public static final Map<Class<?>, Class<?>> implementations = new LinkedHashMap<>();
    public static final Map<Class<?>, Object> instances = new LinkedHashMap<>();

    public final <S, I extends S> void bindImpl(@NotNull Class<S> dataProvider,
                                                @NotNull Class<I> impl) {
        Intrinsics.checkNotNullParameter(dataProvider, "dataProvider");
        Intrinsics.checkNotNullParameter(impl, "impl");
        implementations.put(dataProvider, impl);
    }

    public final <S> void bindInstance(@NotNull Class<S> dataProvider, @NotNull S instance) {
        Intrinsics.checkNotNullParameter(dataProvider, "dataProvider");
        Intrinsics.checkNotNullParameter(instance, "instance");
        instances.put(dataProvider, instance);
    }

    public static <T> T get(@NotNull Class<T> dataProvider, @Nullable Bundle arg) {
        Intrinsics.checkNotNullParameter(dataProvider, "dataProvider");
        // A bound instance wins over an implementation class registered for the same key, and the
        // same object is returned on each call.
        T t = (T) instances.get(dataProvider);
        if (t != null) {
            return t;
        }
        Class<?> impl = implementations.get(dataProvider);
        if (impl == null) {
            throw new IllegalArgumentException(dataProvider.getSimpleName() + "实现类未注册");
        }

        try {
            // When no instance is bound, a new object is built on every call. A null arg becomes
            // an empty Bundle, and any exception from construction is rethrown as
            // IllegalArgumentException.
            return InstanceFactory.newInstance(impl, arg != null ? arg : new Bundle());
        } catch (Exception e) {
            throw new IllegalArgumentException("实例化" + impl.getSimpleName() + "失败");
        }
    }

    /** Kotlin callers name no argument Bundle. */
    public static <T> T get(@NotNull Class<T> dataProvider) {
        return get(dataProvider, null);
    }

    /**
     * The container argument is not read; lookup goes through the same static maps as every other
     * overload.
     */
    public static <T> T get(@NotNull ServiceLocator container, @NotNull Class<T> dataProvider) {
        return get(dataProvider, null);
    }

    public static final class Instance {
        public <T> T get(@NotNull Class<T> dataProvider, @Nullable Bundle arg) {
            return ServiceLocator.get(dataProvider, arg);
        }
    }
}
