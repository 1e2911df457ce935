/*
 * Inflates the user-center top layout into this FrameLayout and keeps references to the profile
 * parts it contains: the custom name, icon, data-count and avatar views, the self-description
 * text, the medal container and a three-part tag section. Each reference is found once in the
 * constructor and exposed both as a public field and through a getter. There are no setters, so a
 * getter returns what inflation found unless a caller reassigns the public field. The instance
 * serves as its own item view.
 */
package cn.callalin.android.saturn.core.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.view.AvatarViewUserProfileImpl;
import cn.callalin.android.saturn.core.view.UserDataCountViewImpl;
import cn.callalin.android.saturn.core.view.UserProfileIconViewImpl;
import cn.callalin.android.saturn.core.view.UserProfileNameViewImpl;
import cn.callalin.android.saturn.owners.widget.MultiLineFlowLayout;

public class UserProfileTopView extends FrameLayout implements ItemView {
    public UserProfileNameViewImpl nameView;
    public UserProfileIconViewImpl iconView;
    public UserDataCountViewImpl dataCountView;
    public TextView tvDescribeMyself;
    public AvatarViewUserProfileImpl avatarView;
    public LinearLayout medalLl;
    public View tagDividerLine;
    public View tagTitleView;
    public MultiLineFlowLayout tagMultiLineFlowLayout;


    public UserProfileTopView(@NonNull Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        // Inflation must come first, because each findViewById below searches this view's subtree.
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__view_user_center_top, this);
        // These casts require the layout to hold exactly these custom types at these ids; any
        // other type throws ClassCastException when the view is constructed.
        nameView = (UserProfileNameViewImpl) findViewById(R.id.name);
        iconView = (UserProfileIconViewImpl) findViewById(R.id.icon);
        dataCountView = (UserDataCountViewImpl) findViewById(R.id.data_count);
        // The tag divider and title are kept as plain Views, so callers can use only View
        // operations on them through this class.
        tagDividerLine = findViewById(R.id.usr_tag_divider_line);
        tagTitleView = findViewById(R.id.tag_title_tv);
        tagMultiLineFlowLayout = (MultiLineFlowLayout) findViewById(R.id.tag_multi_line_flow_layout);
        tvDescribeMyself = (TextView) findViewById(R.id.tv_describe_myself);
        avatarView = (AvatarViewUserProfileImpl) findViewById(R.id.avatar);
        medalLl = (LinearLayout) findViewById(R.id.profile_medal_ll);
    }

    public AvatarViewUserProfileImpl getAvatarView() {
        return avatarView;
    }

    public UserDataCountViewImpl getDataCountView() {
        return dataCountView;
    }

    public UserProfileIconViewImpl getIconView() {
        return iconView;
    }

    public LinearLayout getMedalLl() {
        return medalLl;
    }

    public UserProfileNameViewImpl getNameView() {
        return nameView;
    }

    public View getTagDividerLine() {
        return tagDividerLine;
    }

    public MultiLineFlowLayout getTagMultiLineFlowLayout() {
        return tagMultiLineFlowLayout;
    }

    public View getTagTitleView() {
        return tagTitleView;
    }

    public TextView getTvDescribeMyself() {
        return tvDescribeMyself;
    }

    @Override
    public View getView() {
        return this;
    }
}
