/*
 * Renders a commenter's name with optional badges. Each bind clears old icons, then adds the vip
 * badge and the jinghua badge in that order at consecutive indices, so a name with only the
 * jinghua badge puts it at index 0. Both drawables are loaded once in the constructor. A style,
 * when present, sets the name colour and the icons' cover value.
 */
package app.comment.publish.presenter;

import android.graphics.drawable.Drawable;

import app.ui.mvp.BasePresenter2;
import app.common.lib.comment.core.mvp.view.CommentNameView;

import cn.callalin.android.comment.reform.mvp.model.CommentNameModel;
import cn.callalin.android.comment.reform.mvp.view.CommentStyle;

import comment.android.mucang.cn.comment_core.R;

/**
 * 用户名处理
 */

public class CommentNamePresenter extends BasePresenter2<CommentNameView, CommentNameModel> {

    public final Drawable jinghuaIcon;
    public final Drawable jiakaoVipIcon;

    public CommentNamePresenter(CommentNameView view) {
        super(view);
        this.jinghuaIcon = loadDrawable(R.drawable.comment__jinghua_icon);
        this.jiakaoVipIcon = loadDrawable(R.drawable.comment__jiakao_vip);
    }


    public final Drawable loadDrawable(int resId) {
        Drawable icon = view.getView().getResources().getDrawable(resId);
        // Gives the icon its intrinsic size as bounds; a freshly loaded drawable has empty bounds.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        return icon;
    }

    @Override
    public void bind(CommentNameModel model) {
        view.clearIcons();

        int index = 0;
        if (model.jiakaoVip) {
            view.addIcon(index++, jiakaoVipIcon, 8, -2, 13);
        }

        if (model.jinghua) {
            view.addIcon(index++, jinghuaIcon, 5, -2, 13);
        }


        view.setUserName(model.getName());

        CommentStyle style = model.style;
        if(style!= null){
            view.setNameColor(style.commentUserNameTextColor);
            view.setIconsCoverColor(model.style.commentJinghuaIconAlpha);

        }
    }
}
