/*
 * Provides one View through getView; EmptyTextView builds an empty-data label.
 */
package app.list.contract;

import android.view.View;

@Deprecated
public interface EmptyViewProvider {
    View getView();
}
