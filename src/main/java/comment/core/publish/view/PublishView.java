package comment.core.publish.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.shared.lib.comment.reform.mvp.view.ImageSelectView;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.comment.reform.mvp.view.EmojiPagerPanel;
import comment.mvp.view.LocationView;

/**
 * The panel in which a comment is written: title, cancel and confirm, the text, emoji, pictures,
 * location, and the box that also publishes it elsewhere.
 */
public interface PublishView extends ItemView {

    Context getContext();

    TextView getTitle();

    TextView getCancelView();

    TextView getConfirmView();

    EditText getContentView();

    View getEmojiIcon();

    EmojiPagerPanel getEmojiPanel();

    ImageSelectView getImageSelectView();

    LocationView getLocationView();

    CheckBox getPublishCheckBox();
}
