/*
 * Tag search result row that also acts as a subscribe panel through TagSubscribePanelView. After
 * inflation, onFinishInflate binds an icon, a title, a subtitle and a subscribe label. Callers
 * switch the subscribe label between its subscribed and not-subscribed looks with the two set
 * methods, and each of them also installs the label's click handler; toggleEditMode hides the
 * label. A click on the whole row goes to the handler given to setOnClickToDetail. Both
 * constructors prepare a divider paint that onDraw uses for a one-pixel bottom line.
 */
package cn.callalin.android.saturn.core.newly.search.mvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.saturn.tag.subscribe.view.TagSubscribePanelView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class SearchTagItemView extends RelativeLayout implements TagSubscribePanelView {
    public CallalinImageView icon;
    public TextView title;
    public TextView subTitle;
    public TextView subscribe;

    public SearchTagItemView(Context context) {
        super(context);
        initView();
    }

    public SearchTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The paint is declared after the constructors but is still ready for initView, because Java
     * runs field initializers right after the superclass constructor and before the constructor
     * body.
     */
    public final Paint dividerPaint = new Paint();

    public static SearchTagItemView inflate(ViewGroup parent) {
        return (SearchTagItemView) ViewUtils.inflate(parent, R.layout.saturn__view_search_tag_item);
    }

    @Override
    public void toggleEditMode() {
        // INVISIBLE keeps the label's space in the layout, so siblings placed relative to it keep
        // their positions; a later set call makes it visible again.
        getSubscribe().setVisibility(View.INVISIBLE);
    }

    public CallalinImageView getIcon() {
        return icon;
    }

    public TextView getSubTitle() {
        return subTitle;
    }

    public TextView getSubscribe() {
        return subscribe;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        icon = (CallalinImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.sub_title);
        subscribe = (TextView) findViewById(R.id.subscribe);
    }

    @Override
    public void setHadSubscribedUI(View.OnClickListener clickListener) {
        // The subscribe getter returns a field set in onFinishInflate, so these methods need an
        // inflated view or they throw NullPointerException.
        getSubscribe().setVisibility(View.VISIBLE);
        getSubscribe().setText(getContext().getString(R.string.saturn__subscribed));
        // Zero on every side removes all drawables, including the icon left by setNotSubscribedUI,
        // so only the subscribed text shows.
        getSubscribe().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        getSubscribe().setOnClickListener(clickListener);
    }

    @Override
    public void setNotSubscribedUI(View.OnClickListener clickListener) {
        getSubscribe().setVisibility(View.VISIBLE);
        // Empty text with the icon in the right slot (the argument order is left, top, right,
        // bottom) turns the label into an icon-only button.
        getSubscribe().setText("");
        getSubscribe().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.saturn__ic_channel_subscribe, 0);
        // The listener replaces any earlier one, so only the handler from the latest of the two
        // set calls reacts to taps.
        getSubscribe().setOnClickListener(clickListener);
    }

    public void setOnClickToDetail(View.OnClickListener clickListener) {
        setOnClickListener(clickListener);
    }

    public final void initView() {
        // A RelativeLayout skips onDraw by default; clearing this flag lets the divider draw.
        setWillNotDraw(false);
        dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__common_list_divider_color));
    }
}
