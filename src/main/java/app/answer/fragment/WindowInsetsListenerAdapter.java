/*
 * Lets a Kotlin two-argument function serve as an OnApplyWindowInsetsListener, passing the view
 * and insets through and returning the function's result.
 */
package app.answer.fragment;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function2;

public final class WindowInsetsListenerAdapter implements OnApplyWindowInsetsListener {
    public final Function2 handler;

    public WindowInsetsListenerAdapter(Function2 handler) {
        this.handler = handler;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The result is cast, so a handler that returns anything other than WindowInsetsCompat
        // fails with ClassCastException.
        return (WindowInsetsCompat) handler.invoke(view, insets);
    }
}
