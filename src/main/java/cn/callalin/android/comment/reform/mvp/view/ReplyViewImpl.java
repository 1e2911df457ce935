/*
 * Holds the reply UI pieces as public fields and returns them through the ReplyView getters, with
 * getView returning this. Nothing here inflates a layout or assigns the fields, so each getter
 * returns null until a subclass or a caller sets the public field.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shared.lib.comment.reform.mvp.view.ImageSelectView;
import comment.mvp.view.LocationView;
import app.shared.lib.comment.reform.mvp.view.ReplyView;

public class ReplyViewImpl extends LinearLayout
        implements ReplyView {

    /**
     * Protected, so only subclasses or this package can create it.
     */
    protected ReplyViewImpl(Context context) {
        super(context);
    }

    /**
     * These fields are assigned outside the constructor, which only calls super; getContentView
     * and the other getters hand back whatever was stored.
     */
    public EditText contentView;
    public EmojiPagerPanel emojiPanel;
    public TextView confirmView;
    public TextView title;
    public View emojiIcon;
    public TextView cancelView;
    public ImageSelectView imageSelectView;
    public LocationView locationView;

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public EditText getContentView() {
        return contentView;
    }

    public View getEmojiIcon() {
        return emojiIcon;
    }

    public EmojiPagerPanel getEmojiPanel() {
        return emojiPanel;
    }

    public ImageSelectView getImageSelectView() {
        return imageSelectView;
    }

    public LocationView getLocationView() {
        return locationView;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    public View getView() {
        return this;
    }

}
