package cn.callalin.android.saturn.core.ui;

/**
 * The loading and empty state of a fetch-more list page.
 */
public class LoadingDataTipsView extends LoadingTipsView {

    public LoadingDataTipsView(android.content.Context context) {
        this(context, null);
    }

    public LoadingDataTipsView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
