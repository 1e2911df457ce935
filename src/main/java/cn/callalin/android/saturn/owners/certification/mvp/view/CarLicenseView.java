package cn.callalin.android.saturn.owners.certification.mvp.view;

public class CarLicenseView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public CarLicenseView(android.content.Context context) {
        this(context, null);
    }

    public CarLicenseView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
