/*
 * Binds a comment author's avatar. It loads the avatar image, or clears it when the URL is empty.
 * A tap opens the author's profile when KeyboardUtils.isValidUser accepts the author id, and in
 * debug builds a long press copies that id to the clipboard. When the model carries a style, a
 * default avatar drawn in the style's cover colour, sized from the avatar dimension resource, goes
 * into the cover view.
 */
package app.comment.publish.presenter;

import android.view.View;

import app.ui.mvp.BasePresenter2;
import app.image.ImageLoader;
import app.cache.weak.KeyboardUtils;
import app.debug.tools.DisplayUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.comment.reform.mvp.model.CommentAvatarModel;
import cn.callalin.android.comment.reform.mvp.view.CommentAvatarView;
import cn.callalin.android.comment.reform.mvp.view.CommentStyle;
import cn.callalin.android.core.config.CallalinConfig;

import comment.android.mucang.cn.comment_core.R;

public class CommentAvatarPresenter extends BasePresenter2<CommentAvatarView, CommentAvatarModel> {


    public CommentAvatarPresenter(CommentAvatarView view) {
        super(view);
    }


    @Override
    public void bind(final CommentAvatarModel model) {

        if (StringUtils.isEmpty(model.author.getAvatar())) {
            // Clears any bitmap left from an earlier bind of this view, since no new image is
            // loaded.
            view.avatarView.setImageBitmap(null);

        } else {
            ImageLoader.loadImage(view.avatarView, model.author.getAvatar());
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KeyboardUtils.isValidUser(model.author.getCallalinId())) {
                    return;
                }
                KeyboardUtils.openUserProfile(model.author.getCallalinId(), model.author.getAvatar(), model.author.getNickname(), model.author.getGender());
            }
        });


        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Outside debug builds the handler returns false, so the long press is left
                // unconsumed.
                if (CallalinConfig.isDebug()) {
                    // An id that is empty or whose trimmed length is not 40 gets an extra toast,
                    // but the id is still copied and the press consumed.
                    if (StringUtils.isEmpty(model.author.getCallalinId()) ||
                            model.author.getCallalinId().trim().length() != 40) {
                        ToastUtils.show("不是真实用户");
                    }

                    ToastUtils.show("UserId已经复制到剪切板");
                    DisplayUtils.copyToClipboard(model.author.getCallalinId());
                    return true;
                }

                return false;
            }
        });
        CommentStyle style = model.style;
        if(style!= null){
            view.coverView.setImageBitmap(KeyboardUtils.createDefaultAvatar(style.imageCoverColor,(int)CallalinConfig.getContext().getResources().getDimension(R.dimen.comment__avatar_size)));
        }


    }
}
