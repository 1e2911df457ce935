package app.shared.lib.comment.reform.mvp.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.comment.reform.mvp.view.EmojiPagerPanel;
import comment.mvp.view.LocationView;

/**
 * The panel in which a reply is written: title, cancel and confirm, the text, emoji, pictures and
 * location.
 */
public interface ReplyView extends ItemView {

    TextView getTitle();

    TextView getCancelView();

    TextView getConfirmView();

    EditText getContentView();

    View getEmojiIcon();

    EmojiPagerPanel getEmojiPanel();

    ImageSelectView getImageSelectView();

    LocationView getLocationView();
}
