/*
 * Container that accepts a view with its layout parameters and takes a title.
 */
package app.ui.card.api;

import android.view.View;
import android.view.ViewGroup;

public interface CardHost {

    void attachView(View view, ViewGroup.LayoutParams layoutParams);

    void setTitle(CharSequence title);
}
