package cn.callalin.android.saturn.core.topiclist.widget;

public class MultiLineTagsView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public int tagMaxLineCount;
    public int colCount;
    public java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tagDetailList;
    public java.util.List tagList;

    public MultiLineTagsView(android.content.Context context) {
        this(context, null);
    }

    public MultiLineTagsView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTagMaxLineCount(int tagMaxLineCount) {
        this.tagMaxLineCount = tagMaxLineCount;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public void setTagDetailList(java.util.List<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tagDetailList) {
        this.tagDetailList = tagDetailList;
    }

    public void setTagList(java.util.List tagList) {
        this.tagList = tagList;
    }

    public static MultiLineTagsView inflateForAsk(android.view.ViewGroup arg0) {
        return new MultiLineTagsView(arg0.getContext());
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
