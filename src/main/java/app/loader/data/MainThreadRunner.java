/*
 * Runs the given function inside its constructor: directly when already on the main looper,
 * otherwise posted through ToastUtils.runOnUiThread.
 */
package app.loader.data;

import android.os.Looper;

import app.core.util.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 在「主线程」中执行
 */
public final class MainThreadRunner {

    public MainThreadRunner(@NotNull Function0<Unit> r) {
        if (Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
            try {
                // Only this direct path catches and prints exceptions; the posted FunctionRunnable
                // calls the function without a try.
                r.invoke();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.runOnUiThread(new FunctionRunnable(r));
        }
    }
}
