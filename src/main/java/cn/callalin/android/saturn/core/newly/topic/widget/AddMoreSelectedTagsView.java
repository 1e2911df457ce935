package cn.callalin.android.saturn.core.newly.topic.widget;

public class AddMoreSelectedTagsView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public android.view.View.OnClickListener moreTagsClickedListener;
    public java.util.Collection<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tags;
    public boolean addMoreEnabled;

    public AddMoreSelectedTagsView(android.content.Context context) {
        this(context, null);
    }

    public AddMoreSelectedTagsView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMoreTagsClickedListener(android.view.View.OnClickListener moreTagsClickedListener) {
        this.moreTagsClickedListener = moreTagsClickedListener;
    }

    public String removeTag(cn.callalin.android.saturn.sdk.model.TagDetailJsonData arg0) {
        return null;
    }

    public void setTags(java.util.Collection<cn.callalin.android.saturn.sdk.model.TagDetailJsonData> tags) {
        this.tags = tags;
    }

    public void setAddMoreEnabled(boolean addMoreEnabled) {
        this.addMoreEnabled = addMoreEnabled;
    }

    public String addTag(cn.callalin.android.saturn.sdk.model.TagDetailJsonData arg0) {
        return null;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
