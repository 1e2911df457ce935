package cn.callalin.android.saturn.core.compatible;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Tags laid out in wrapping rows; tapping a tag toggles its selected state and tells the listener
 * (the view, its place and its text).
 */
public class BjTagsContainView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(View view, int position, String text);
    }

    public OnTagClickListener onTagClickListener;
    public final int spacing;

    public BjTagsContainView(Context context) {
        this(context, null);
    }

    public BjTagsContainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setPadding(spacing * 2, spacing, spacing * 2, spacing);
            updateStyle(tag);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tag.setSelected(!tag.isSelected());
                    updateStyle(tag);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, tag.getText().toString());
                    }
                }
            });
            addView(tag);
        }
    }

    /**
     * Marks the tag at that place selected, as a restored choice, without telling the listener.
     */
    public void setSelectChildByPosition(int position) {
        if (position >= 0 && position < getChildCount()) {
            View child = getChildAt(position);
            child.setSelected(true);
            updateStyle((TextView) child);
        }
    }

    private void updateStyle(TextView tag) {
        tag.setBackgroundColor(tag.isSelected() ? 0xFF1DACF9 : 0xFFF2F2F2);
        tag.setTextColor(tag.isSelected() ? 0xFFFFFFFF : 0xFF333333);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
