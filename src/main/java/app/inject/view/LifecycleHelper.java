package app.inject.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.Extra;
import cn.callalin.android.core.annotation.SystemService;
import cn.callalin.android.core.annotation.ViewById;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries out the annotations of an activity or fragment: inflates its @ContentView, fills its
 * @ViewById, @SystemService and @Extra fields, binds its @Click methods and calls its @AfterViews
 * methods. Fields and methods are looked up from the target's class up to, not including, the
 * given base class.
 */
public class LifecycleHelper {
    private final Object target;
    private final Class<?> stopClass;
    private final ViewFinder finder;

    public LifecycleHelper(Object target, Class<?> stopClass, ViewFinder finder) {
        this.target = target;
        this.stopClass = stopClass;
        this.finder = finder;
    }

    public void setExtras(Bundle extras) {
        fillExtras(extras);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContentView contentView = target.getClass().getAnnotation(ContentView.class);
        if (contentView == null) {
            return null;
        }
        Context context = inflater.getContext();
        int layout = context.getResources().getIdentifier(contentView.resName(), "layout", context.getPackageName());
        View view = inflater.inflate(layout, container, false);
        restoreState(savedInstanceState);
        return view;
    }

    public void injectViews() {
        Context context = context();
        for (Field field : fields()) {
            ViewById viewById = field.getAnnotation(ViewById.class);
            if (viewById != null) {
                String name = viewById.resName().isEmpty() ? field.getName() : viewById.resName();
                set(field, finder.findViewById(id(context, name)));
            } else if (field.isAnnotationPresent(SystemService.class)) {
                set(field, context.getSystemService(field.getType()));
            }
        }
    }

    public void bindEvents() {
        Context context = context();
        for (final Method method : methods()) {
            Click click = method.getAnnotation(Click.class);
            if (click == null) {
                continue;
            }
            method.setAccessible(true);
            for (String name : click.resName()) {
                View view = finder.findViewById(id(context, name));
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(method, method.getParameterTypes().length == 0 ? new Object[0] : new Object[]{v});
                    }
                });
            }
        }
    }

    public void afterViewsInjected() {
        for (Method method : methods()) {
            if (method.isAnnotationPresent(AfterViews.class)) {
                method.setAccessible(true);
                invoke(method, new Object[0]);
            }
        }
    }

    /**
     * Writes the @Extra fields into the saved state, under their extra names.
     */
    public void saveState(Bundle outState) {
        if (outState == null) {
            return;
        }
        for (Field field : fields()) {
            Extra extra = field.getAnnotation(Extra.class);
            if (extra == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(target);
                if (value instanceof Parcelable) {
                    outState.putParcelable(extra.value(), (Parcelable) value);
                } else if (value instanceof Serializable) {
                    outState.putSerializable(extra.value(), (Serializable) value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        fillExtras(savedInstanceState);
    }

    private void fillExtras(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (Field field : fields()) {
            Extra extra = field.getAnnotation(Extra.class);
            if (extra != null && bundle.containsKey(extra.value())) {
                set(field, bundle.get(extra.value()));
            }
        }
    }

    private Context context() {
        if (target instanceof Context) {
            return (Context) target;
        }
        return ((Fragment) target).requireContext();
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private List<Field> fields() {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != stopClass && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                out.add(f);
            }
        }
        return out;
    }

    private List<Method> methods() {
        List<Method> out = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != stopClass && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                out.add(m);
            }
        }
        return out;
    }

    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void invoke(Method method, Object[] args) {
        try {
            method.invoke(target, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
