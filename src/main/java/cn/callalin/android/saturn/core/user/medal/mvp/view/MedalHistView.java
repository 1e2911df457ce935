package cn.callalin.android.saturn.core.user.medal.mvp.view;

public class MedalHistView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView title;

    public MedalHistView(android.content.Context context) {
        this(context, null);
    }

    public MedalHistView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new androidx.recyclerview.widget.RecyclerView(context);
        addView(recyclerView);
        title = new android.widget.TextView(context);
        addView(title);
    }

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public android.widget.TextView getTitle() {
        return title;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
