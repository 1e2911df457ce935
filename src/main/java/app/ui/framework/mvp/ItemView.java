package app.ui.framework.mvp;

import android.view.View;

/**
 * A view of the MVP item framework: the Android view that a presenter binds its model into.
 */
public interface ItemView {
    View getView();
}
