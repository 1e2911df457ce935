package cn.callalin.android.saturn.core.topiclist.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.core.view.SaturnView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag labels laid out colCount to a line, at most tagMaxLineCount lines (0 for no limit). A tap on
 * a label tells the listener its position in the list given.
 */
public class MultiLineTagsView extends LinearLayout implements SaturnView {
    public static final int DEFAULT_COL_COUNT = 4;

    public int tagMaxLineCount;
    public int colCount = DEFAULT_COL_COUNT;
    public List<TagDetailJsonData> tagDetailList;
    public List<String> tagList;
    public OnTagClickListener onTagClickListener;

    public MultiLineTagsView(Context context) {
        this(context, null);
    }

    public MultiLineTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static MultiLineTagsView inflate(ViewGroup parent) {
        MultiLineTagsView view = new MultiLineTagsView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** The tag grid of the ask pages: four to a line, two lines at most. */
    public static MultiLineTagsView inflateForAsk(ViewGroup parent) {
        MultiLineTagsView view = inflate(parent);
        view.setColCount(DEFAULT_COL_COUNT);
        view.setTagMaxLineCount(2);
        return view;
    }

    public void setTagMaxLineCount(int tagMaxLineCount) {
        this.tagMaxLineCount = Math.max(tagMaxLineCount, 0);
        render();
    }

    public void setColCount(int colCount) {
        this.colCount = colCount > 0 ? colCount : DEFAULT_COL_COUNT;
        render();
    }

    /** Shows the tags by their label name, or their tag name when they have no label. */
    public void setTagDetailList(List<TagDetailJsonData> tagDetailList) {
        this.tagDetailList = tagDetailList;
        List<String> labels = new ArrayList<String>();
        if (tagDetailList != null) {
            for (TagDetailJsonData tag : tagDetailList) {
                labels.add(TextUtils.isEmpty(tag.getLabelName()) ? tag.getTagName() : tag.getLabelName());
            }
        }
        this.tagList = labels;
        render();
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
        render();
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    private void render() {
        removeAllViews();
        if (tagList == null || tagList.isEmpty()) {
            return;
        }
        int spacing = dp(8);
        LinearLayout line = null;
        int lineCount = 0;
        for (int i = 0; i < tagList.size(); i++) {
            if (i % colCount == 0) {
                if (tagMaxLineCount > 0 && lineCount >= tagMaxLineCount) {
                    break;
                }
                line = new LinearLayout(getContext());
                line.setOrientation(HORIZONTAL);
                LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (lineCount > 0) {
                    lineParams.topMargin = spacing;
                }
                addView(line, lineParams);
                lineCount++;
            }
            line.addView(createLabel(i, tagList.get(i)), cellParams(i % colCount == 0 ? 0 : spacing));
        }
        // Pads the last line so its cells keep the width of full lines.
        if (line != null) {
            for (int i = line.getChildCount(); i < colCount; i++) {
                line.addView(new View(getContext()), cellParams(spacing));
            }
        }
    }

    private LayoutParams cellParams(int leftMargin) {
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = leftMargin;
        return params;
    }

    private TextView createLabel(final int position, String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(0xFF666666);
        label.setBackgroundColor(0xFFF5F5F5);
        label.setPadding(dp(6), dp(4), dp(6), dp(4));
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position);
                }
            }
        });
        return label;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Told which label was tapped, by its position in the list given.
     */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
