package app.format;

import android.view.View;

/**
 * Hears both taps and long presses of list rows.
 */
public interface ItemClickListener extends View.OnClickListener, View.OnLongClickListener {
}
