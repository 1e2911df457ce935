/*
 * Advertisement row for the home feed, built on AdItemView, with a title, tag, author and an image
 * container. It mirrors JXItemCommonView's divider handling, but here the flag starts false. One
 * drawDivider flag switches both a divider view from the layout and a band painted at the bottom
 * in onDraw. Two factories inflate the same layout, one against a parent ViewGroup and one from a
 * Context.
 */
package cn.callalin.android.saturn.owners.home.mvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.sdk.advert.view.AdItemView;

public class JXItemNewAdView extends AdItemView implements ItemView {
    public View divider;
    public LinearLayout imgContainer;
    public int bigDividerHeight;
    public final Paint bigDividerPaint = new Paint();
    /**
     * Off by default, unlike the other feed rows, so an ad shows no divider until
     * setDrawDivider(true) is called.
     */
    public boolean drawDivider = false;
    public TextView tagName;
    public TextView title;
    public CallalinImageView userFace;
    public TextView userName;

    private void drawDivider(Canvas canvas) {
        // The band fills the bottom bigDividerHeight pixels across the full measured width.
        canvas.drawRect(0.0f, getMeasuredHeight() - this.bigDividerHeight, getMeasuredWidth(), getMeasuredHeight(), this.bigDividerPaint);
    }

    private void init() {
        // Without this, the ViewGroup's onDraw is skipped and the band never appears.
        setWillNotDraw(false);
        this.bigDividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__big_divider_background));
        this.bigDividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__big_divider_height);
    }

    public static JXItemNewAdView newInstance(ViewGroup viewGroup) {
        return (JXItemNewAdView) ViewUtils.inflate(viewGroup, R.layout.saturn__home_jx_item_ad);
    }

    public LinearLayout getImgContainer() {
        return this.imgContainer;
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
        this.tagName = (TextView) findViewById(R.id.tv_tag_name);
        this.userName = (TextView) findViewById(R.id.tv_user_name);
        this.userFace = (CallalinImageView) findViewById(R.id.iv_user_face);
        this.imgContainer = (LinearLayout) findViewById(R.id.layout_img_container);
        this.divider = findViewById(R.id.jx_item_bottom_divider);
        View view = this.divider;
        if (view != null) {
            // Applies a flag value set before inflation finished; 0 is VISIBLE and 8 is GONE.
            view.setVisibility(this.drawDivider ? 0 : 8);
        }
    }

    /**
     * The divider view changes at once; the painted band follows the flag on the next draw pass.
     */
    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
        View view = this.divider;
        if (view != null) {
            view.setVisibility(drawDivider ? 0 : 8);
        }
    }

    public static JXItemNewAdView newInstance(Context context) {
        // Inflates the same layout without a parent ViewGroup, so no parent layout params apply to
        // the root.
        return (JXItemNewAdView) ViewUtils.inflate(context, R.layout.saturn__home_jx_item_ad);
    }

    public JXItemNewAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    @Override // app.ui.framework.mvp.ItemView
    public View getView() {
        return this;
    }
}
