package app.answer;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Inflates the ViewBinding that a class names as a type argument of its generic superclass, by
 * calling the binding's static inflate(LayoutInflater, ViewGroup, boolean). The superclasses are
 * searched from the given class upwards.
 */
public final class ViewBindingInflater<VB extends ViewBinding> {

    @SuppressWarnings("unchecked")
    public VB inflate(Class<?> owner, LayoutInflater inflater, ViewGroup parent) {
        Class<?> bindingClass = findBindingClass(owner);
        if (bindingClass == null) {
            throw new IllegalStateException(owner.getName() + " names no ViewBinding type argument");
        }
        try {
            Method inflate = bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            return (VB) inflate.invoke(null, inflater, parent, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate " + bindingClass.getName(), e);
        }
    }

    private static Class<?> findBindingClass(Class<?> owner) {
        for (Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return null;
    }
}
