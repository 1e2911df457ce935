/*
 * Base list row showing a title, content, tag, author name and face, comment count and an icon,
 * with a bottom divider. The static inflate helper loads the layout, the constructor prepares the
 * divider paint, and onFinishInflate collects the child views for the getters. The drawDivider
 * flag controls two things: whether onDraw paints a strip along the bottom edge, and whether the
 * layout's divider view is shown. setDrawDivider keeps both in step. Subclasses extend
 * onFinishInflate, and may override init, to add their own children and sizes.
 */
package cn.callalin.android.saturn.learn.choice.jx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;
import app.ad.viewutil.ViewUtils;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class JXItemCommonView extends RelativeLayout implements ItemView {
    public ImageView jxIcon;
    public TextView title;
    public TextView content;
    public TextView tagName;
    public TextView userName;
    public TextView commentCountText;
    public View commentCountDivider;
    public CallalinImageView userFace;
    public View divider;
    public LinearLayout imgContainer;

    public final Paint dividerPaint = new Paint();
    public int dividerHeight;
    public boolean drawDivider = true;

    public JXItemCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // Layouts skip onDraw by default, and clearing this flag lets the overridden onDraw paint
        // the divider strip.
        setWillNotDraw(false);
        dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__big_divider_background));
        // This is one raw pixel, not a dimension resource, so the strip stays one pixel high at
        // any density.
        dividerHeight = 1;
    }

    public static JXItemCommonView inflate(ViewGroup parent) {
        // The cast requires the root element of the layout to be this class.
        return (JXItemCommonView) ViewUtils.inflate(parent, R.layout.saturn__choice_jx_item_common);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        jxIcon = (ImageView) findViewById(R.id.iv_jinghua_icon);
        title = (TextView) findViewById(R.id.tv_jinghua_title);
        content = (TextView) findViewById(R.id.tv_content);
        tagName = (TextView) findViewById(R.id.tv_tag_name);
        userName = (TextView) findViewById(R.id.tv_user_name);
        commentCountText = (TextView) findViewById(R.id.tv_comment_count);
        commentCountDivider = findViewById(R.id.view_comment_count_divider);
        userFace = (CallalinImageView) findViewById(R.id.iv_user_face);
        // 分割线
        divider = findViewById(R.id.jx_item_bottom_divider);
        // The layout may lack this child, and in that case only the painted strip reflects
        // drawDivider.
        if (divider != null) {
            divider.setVisibility(drawDivider ? VISIBLE : GONE);
        }
    }

    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
        if (divider != null) {
            divider.setVisibility(drawDivider ? VISIBLE : GONE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawDivider) {
            drawDivider(canvas);
        }
    }

    public final void drawDivider(Canvas canvas) {
        // Example: a row measured 1080 wide and 200 high, with dividerHeight 1, fills the
        // rectangle from (0, 199) to (1080, 200).
        int bottom = getMeasuredHeight();
        canvas.drawRect(0, bottom - dividerHeight, getMeasuredWidth(), bottom, dividerPaint);
    }

    public ImageView getJxIcon() {
        return jxIcon;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getContent() {
        return content;
    }

    public TextView getTagName() {
        return tagName;
    }

    public TextView getUserName() {
        return userName;
    }

    public TextView getCommentCountText() {
        return commentCountText;
    }

    public View getCommentCountDivider() {
        return commentCountDivider;
    }

    public CallalinImageView getUserFace() {
        return userFace;
    }
}
