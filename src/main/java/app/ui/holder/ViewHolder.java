/*
 * Declares the accessors a holder must give for its root view, text view and edit text.
 */
package app.ui.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public abstract class ViewHolder {

    public abstract TextView getTextView();
    public abstract View getView();
    public abstract EditText getEditText();
}
