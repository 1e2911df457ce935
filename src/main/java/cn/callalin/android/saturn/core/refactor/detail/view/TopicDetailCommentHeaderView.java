/*
 * Builds a comment section header in code: every constructor calls initView. initView inflates the
 * header layout into this vertical LinearLayout, binds the text and divider, and, when XML
 * attributes are supplied, shows the headerTitle attribute as the text. setText changes that text
 * later, and onMeasure fixes the width independently of the parent.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.debug.tools.DimenUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class TopicDetailCommentHeaderView extends LinearLayout implements ItemView {

    public TextView text;
    public View divider;

    public static TopicDetailCommentHeaderView create(Context context) {
        return new TopicDetailCommentHeaderView(context);
    }

    public TopicDetailCommentHeaderView(Context context) {
        super(context);
        initView(null);
    }

    public TopicDetailCommentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public TopicDetailCommentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Final, so the call from the constructors can never dispatch to a subclass override before
     * that subclass's fields are initialized.
     */
    public final void initView(AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__view_topic_detail_comment_header, this);
        text = findViewById(R.id.text);
        divider = findViewById(R.id.view_divider);
        // The create factory and the single-argument constructor pass null, so the text stays
        // empty until setText is called.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TopicDetailCommentHeaderView);
            String title = a.getString(R.styleable.TopicDetailCommentHeaderView_headerTitle);
            text.setText(title);
            // Must come after the title is read; the TypedArray is handed back to the framework
            // and must not be used afterwards.
            a.recycle();
        }
    }

    public View getDivider() {
        return divider;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is discarded and replaced with the one from DimenUtils; only the
        // height spec passed in is honoured.
        super.onMeasure(DimenUtils.widthMeasureSpec(), heightMeasureSpec);
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    @Override
    public View getView() {
        return this;
    }
}
