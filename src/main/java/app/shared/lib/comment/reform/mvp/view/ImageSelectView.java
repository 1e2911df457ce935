package app.shared.lib.comment.reform.mvp.view;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

/**
 * The picture entry of the publish panel: its icon and the badge with the number of pictures
 * chosen.
 */
public interface ImageSelectView extends ItemView {

    ImageView getImageIconView();

    TextView getBadgeView();
}
