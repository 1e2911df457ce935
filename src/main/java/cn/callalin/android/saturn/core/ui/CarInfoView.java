package cn.callalin.android.saturn.core.ui;

public class CarInfoView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View selectCarViewClose;
    public final android.view.View inquiry;

    public CarInfoView(android.content.Context context) {
        this(context, null);
    }

    public CarInfoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selectCarViewClose = new android.view.View(context);
        addView(selectCarViewClose);
        inquiry = new android.view.View(context);
        addView(inquiry);
    }

    public android.view.View getSelectCarViewClose() {
        return selectCarViewClose;
    }

    public android.view.View getInquiry() {
        return inquiry;
    }

    public long update(cn.callalin.android.saturn.core.api.data.form.CarForm arg0) {
        return 0;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
