package cn.callalin.android.saturn.owners.widget;

/**
 * Tags laid out left to right in lines, with the spacing between them and between lines, up to a number of
 * lines: the shared flow layout under the name the community views use.
 */
public class MultiLineFlowLayout extends cn.callalin.android.shrinkflowLayout.FlowLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public MultiLineFlowLayout(android.content.Context context) {
        this(context, null);
    }

    public MultiLineFlowLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLineNumber(int maxLineNumber) {
        setMaxLineCnt(maxLineNumber);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
