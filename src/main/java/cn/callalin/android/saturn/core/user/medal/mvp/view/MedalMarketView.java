package cn.callalin.android.saturn.core.user.medal.mvp.view;

public class MedalMarketView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View recyclerView;

    public MedalMarketView(android.content.Context context) {
        this(context, null);
    }

    public MedalMarketView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new android.view.View(context);
        addView(recyclerView);
    }

    public android.view.View getRecyclerView() {
        return recyclerView;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
