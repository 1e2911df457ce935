package comment.core.publish.view;

import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

/**
 * The location entry of the publish panel: the text that shows the place.
 */
public interface LocationView extends ItemView {

    TextView getLocationTextView();
}
