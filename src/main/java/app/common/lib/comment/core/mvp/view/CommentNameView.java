package app.common.lib.comment.core.mvp.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.framework.mvp.ItemView;

/**
 * A commenter's name with the icons (badges) shown beside it.
 */
public interface CommentNameView extends ItemView {

    View addIcon(int index, Drawable drawable, int position, int width, int height);

    void setIconsCoverColor(float alpha);

    void clearIcons();

    void setNameColor(int color);

    void setUserName(String userName);
}
