package cn.callalin.android.saturn.owners.carclub.item;

public class CarClubView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public CarClubView(android.content.Context context) {
        this(context, null);
    }

    public CarClubView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static CarClubView inflate(android.view.ViewGroup parent) {
        return new CarClubView(parent.getContext());
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
