/*
 * Request object passed to LoaderProvider.createLoader, built from a ValueHolder and the
 * SimpleLoader making the call.
 */
package app.loader.data;

import androidx.annotation.RestrictTo;

import app.net.model.ValueHolder;

import cn.callalin.android.toutiao.framework.loader.simple.SimpleLoader;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class LoaderRequest {

    public LoaderRequest(@NotNull ValueHolder request, @NotNull SimpleLoader me) {
    }
}
