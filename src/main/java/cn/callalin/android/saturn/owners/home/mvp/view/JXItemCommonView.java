/*
 * Base item view for a home-feed post row showing a title, content, tag, author and comment count.
 * Construction prepares a paint and a height for a bottom band drawn in onDraw. Inflation then
 * binds the child views. A single drawDivider flag controls both that painted band and a separate
 * bottom divider view from the layout. JXItemMultiPicView builds on it for rows with images.
 */
package cn.callalin.android.saturn.owners.home.mvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class JXItemCommonView extends RelativeLayout implements ItemView {
    public View bottomDivider;
    public TextView commentCountText;
    public View commentCountDivider;
    public TextView content;
    /**
     * Height in pixels of the painted band, read from resources in init.
     */
    public int dividerHeight;
    public TextView tagName;
    public TextView title;
    public CallalinImageView userFace;
    public TextView userName;
    // Assigned by subclasses whose layout has an image container.
    public LinearLayout imgContainer;
    public final Paint dividerPaint = new Paint();
    /**
     * Defaults to true, so both the band and the divider view show unless turned off.
     */
    public boolean drawDivider = true;

    public JXItemCommonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public static JXItemCommonView inflate(ViewGroup viewGroup) {
        return (JXItemCommonView) ViewUtils.inflate(viewGroup, R.layout.saturn__home_jx_item_common);
    }

    public View getCommentCountDivider() {
        return this.commentCountDivider;
    }

    public TextView getCommentCountText() {
        return this.commentCountText;
    }

    public TextView getContent() {
        return this.content;
    }

    public TextView getTagName() {
        return this.tagName;
    }

    public TextView getTitle() {
        return this.title;
    }

    public CallalinImageView getUserFace() {
        return this.userFace;
    }

    public TextView getUserName() {
        return this.userName;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.drawDivider) {
            drawDivider(canvas);
        }
    }

    @Override // android.view.View
    public void onFinishInflate() {
        super.onFinishInflate();
        this.title = (TextView) findViewById(R.id.tv_title);
        this.content = (TextView) findViewById(R.id.tv_content);
        this.tagName = (TextView) findViewById(R.id.tv_tag_name);
        this.userName = (TextView) findViewById(R.id.tv_user_name);
        this.commentCountText = (TextView) findViewById(R.id.tv_comment_count);
        this.commentCountDivider = findViewById(R.id.view_comment_count_divider);
        this.userFace = (CallalinImageView) findViewById(R.id.iv_user_face);
        this.bottomDivider = findViewById(R.id.jx_item_bottom_divider);
        View view = this.bottomDivider;
        if (view != null) {
            // 0 and 8 are View.VISIBLE and View.GONE; this applies a flag value that was set
            // before inflation finished.
            view.setVisibility(this.drawDivider ? 0 : 8);
        }
    }

    /**
     * Updates the divider view at once; the painted band follows the flag on the view's next draw
     * pass, since nothing here requests one.
     */
    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
        View view = this.bottomDivider;
        if (view != null) {
            view.setVisibility(drawDivider ? 0 : 8);
        }
    }

    public void init() {
        // A RelativeLayout skips onDraw by default; clearing this flag lets the band be painted.
        setWillNotDraw(false);
        this.dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__big_divider_background));
        this.dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__big_divider_height);
    }

    public final void drawDivider(Canvas canvas) {
        // Example: a row measured 300 px tall with a 20 px divider height gets a band from y 280
        // to 300 across its full width.
        canvas.drawRect(0.0f, getMeasuredHeight() - this.dividerHeight, getMeasuredWidth(), getMeasuredHeight(), this.dividerPaint);
    }

    @Override // app.ui.framework.mvp.ItemView
    public View getView() {
        return this;
    }
}
