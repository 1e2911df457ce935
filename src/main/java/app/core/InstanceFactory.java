package app.core;

import android.os.Bundle;

import java.lang.reflect.Constructor;

/**
 * Builds the implementation classes bound in ServiceLocator: through their Bundle constructor,
 * else through their no-argument one.
 */
public final class InstanceFactory {

    private InstanceFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Class<?> impl, Bundle arg) throws Exception {
        Constructor<?> constructor;
        try {
            constructor = impl.getDeclaredConstructor(Bundle.class);
        } catch (NoSuchMethodException e) {
            constructor = impl.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (T) constructor.newInstance();
        }
        constructor.setAccessible(true);
        return (T) constructor.newInstance(arg);
    }
}
