package cn.callalin.android.saturn.core.user.medal.mvp.view;

public class MyOwnMedalView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View emptyView;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView sort;
    public final android.widget.TextView title;

    public MyOwnMedalView(android.content.Context context) {
        this(context, null);
    }

    public MyOwnMedalView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        android.widget.TextView emptyViewText = new android.widget.TextView(context);
        emptyViewText.setText("暂无勋章");
        emptyView = emptyViewText;
        addView(emptyView);
        recyclerView = new androidx.recyclerview.widget.RecyclerView(context);
        addView(recyclerView);
        sort = new android.widget.TextView(context);
        addView(sort);
        title = new android.widget.TextView(context);
        addView(title);
    }

    public android.view.View getEmptyView() {
        return emptyView;
    }

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public android.widget.TextView getSort() {
        return sort;
    }

    public android.widget.TextView getTitle() {
        return title;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
