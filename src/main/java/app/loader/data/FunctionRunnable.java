/*
 * Adapts a Kotlin no-argument function to Runnable so it can be posted to the UI thread; run
 * invokes it without catching exceptions.
 */
package app.loader.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
    public final Function0<Unit> function;

    public FunctionRunnable(Function0<Unit> function) {
        this.function = function;
    }

    @Override
    public final void run() {
        this.function.invoke();
    }
}
