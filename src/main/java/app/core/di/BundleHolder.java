/*
 * Base class that keeps the Bundle passed to its constructor, rejecting null through Kotlin's
 * parameter check, and exposes it as a final field and a getter.
 */
package app.core.di;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 持有构造参数Bundle的抽象基类
 */
public abstract class BundleHolder {
    @NotNull
    public final Bundle args;

    public BundleHolder(@NotNull Bundle args) {
        Intrinsics.checkNotNullParameter(args, "args");
        this.args = args;
    }

    @NotNull
    public final Bundle getArgs() {
        return args;
    }
}
