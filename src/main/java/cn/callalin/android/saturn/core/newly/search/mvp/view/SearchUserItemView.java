/*
 * Row for a user in search results: an avatar with a certification badge, a name, a description
 * and a follow label. The only constructor takes an AttributeSet, so the view comes from inflate,
 * and the constructor calls initView to set up the divider paint. onFinishInflate binds the five
 * children into public fields read by the getters. onDraw adds a one-pixel line along the bottom
 * edge.
 */
package cn.callalin.android.saturn.core.newly.search.mvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class SearchUserItemView extends LinearLayout implements ItemView {
    public TextView name;
    public CallalinImageView avatar;
    public ImageView avatarCert;
    public TextView follow;
    public TextView description;

    public final Paint dividerPaint = new Paint();

    /**
     * No single-argument constructor exists, so this view cannot be built in code without
     * attributes; XML inflation is the path used.
     */
    public SearchUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The user item layout's root must be this class, or the cast throws ClassCastException.
     */
    public static SearchUserItemView inflate(ViewGroup parent) {
        return (SearchUserItemView) ViewUtils.inflate(parent, R.layout.saturn__view_search_user_item);
    }

    public CallalinImageView getAvatar() {
        return avatar;
    }

    public ImageView getAvatarCert() {
        return avatarCert;
    }

    public TextView getDescription() {
        return description;
    }

    public TextView getFollow() {
        return follow;
    }

    public TextView getName() {
        return name;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The divider below covers the bottom pixel row: for a measured height of 150 it spans y
        // 149 to 150 across the full width. ViewGroup draws its children after onDraw, so a child
        // reaching that row would paint over it.
        super.onDraw(canvas);
        // 绘制分隔符
        canvas.drawRect(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        name = (TextView) findViewById(R.id.name);
        avatar = (CallalinImageView) findViewById(R.id.avatar);
        avatarCert = (ImageView) findViewById(R.id.avatar_cert);
        follow = (TextView) findViewById(R.id.follow);
        // The description field maps to id tv_desc, unlike the other children here, whose field
        // names match their ids.
        description = (TextView) findViewById(R.id.tv_desc);
    }

    public final void initView() {
        // LinearLayout does not call onDraw unless this flag is cleared, so without it the divider
        // would not appear.
        setWillNotDraw(false);
        dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__common_list_divider_color));
    }
}
