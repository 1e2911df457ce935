package cn.callalin.android.saturn.owners.certification.mvp.view;

public class WaitCertificationHeadView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public WaitCertificationHeadView(android.content.Context context) {
        this(context, null);
    }

    public WaitCertificationHeadView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
