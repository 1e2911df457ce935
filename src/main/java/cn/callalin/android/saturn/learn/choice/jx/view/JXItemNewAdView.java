/*
 * Advert row styled like the other list rows, with a title, tag, author name and face, and an
 * image container, built from an ad layout through either newInstance helper. The constructor
 * prepares a divider paint sized from resources, and onFinishInflate binds the children. Unlike
 * the common row, drawDivider starts false. Neither the painted bottom strip nor the layout's
 * divider view appears until setDrawDivider(true) is called.
 */
package cn.callalin.android.saturn.learn.choice.jx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;
import app.ad.viewutil.ViewUtils;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.sdk.advert.view.AdItemView;

public class JXItemNewAdView extends AdItemView implements ItemView {
    public TextView title;
    public TextView tagName;
    public TextView userName;
    public CallalinImageView userFace;
    public View divider;
    public LinearLayout imgContainer;

    public int bigDividerHeight;
    public boolean drawDivider = false;
    public final Paint bigDividerPaint = new Paint();


    public JXItemNewAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Without this, onDraw would be skipped and no strip would be drawn, even with drawDivider
        // on.
        setWillNotDraw(false);
        bigDividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__big_divider_background));
        bigDividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__big_divider_height);
    }


    public static JXItemNewAdView newInstance(ViewGroup parent) {
        // The two factories differ only in what they pass to ViewUtils.inflate, and both cast the
        // root of the ad layout to this class.
        return (JXItemNewAdView) ViewUtils.inflate(parent, R.layout.saturn__home_jx_item_ad);
    }

    public static JXItemNewAdView newInstance(Context context) {
        return (JXItemNewAdView) ViewUtils.inflate(context, R.layout.saturn__home_jx_item_ad);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.tv_title);
        tagName = (TextView) findViewById(R.id.tv_tag_name);
        userName = (TextView) findViewById(R.id.tv_user_name);
        userFace = (CallalinImageView) findViewById(R.id.iv_user_face);
        imgContainer = (LinearLayout) findViewById(R.id.layout_img_container);
        // 分割线
        divider = findViewById(R.id.jx_item_bottom_divider);
        // At inflation drawDivider is still false, so this step hides the divider view whenever
        // the layout has one.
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

    private void drawDivider(Canvas canvas) {
        int bottom = getMeasuredHeight();
        // Example: a row 250 high with bigDividerHeight 10 gets a strip from y 240 to 250.
        canvas.drawRect(0, bottom - bigDividerHeight, getMeasuredWidth(), bottom, bigDividerPaint);
    }

    public void setDrawDivider(boolean drawDivider) {
        // The flag and the divider view are updated together so that the painted strip and the
        // layout child agree.
        this.drawDivider = drawDivider;
        if (divider != null) {
            divider.setVisibility(drawDivider ? VISIBLE : GONE);
        }
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getTagName() {
        return tagName;
    }

    public TextView getUserName() {
        return userName;
    }

    public CallalinImageView getUserFace() {
        return userFace;
    }

    public LinearLayout getImgContainer() {
        return imgContainer;
    }
}
