package comment.mvp.view;

import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

/**
 * 地址view的接口
 *
 */
public interface LocationView extends ItemView{
    /**
     * Returns the TextView in which the location text is shown: the one getLocationTextView gives.
     */
    default TextView getLocationView() {
        return getLocationTextView();
    }

    /**
     * The same TextView, under the name the publish panel's location entry implements.
     */
    TextView getLocationTextView();
}
