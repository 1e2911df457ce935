package cn.callalin.android.saturn.core.user.medal.mvp.view;

public class MedalMarketView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public MedalMarketView(android.content.Context context) {
        this(context, null);
    }

    public MedalMarketView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new androidx.recyclerview.widget.RecyclerView(context);
        addView(recyclerView);
    }

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
