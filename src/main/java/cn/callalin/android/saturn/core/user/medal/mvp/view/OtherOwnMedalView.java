package cn.callalin.android.saturn.core.user.medal.mvp.view;

public class OtherOwnMedalView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.TextView title;
    public final android.view.View myOwnMedalEntry;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.view.View empty;

    public OtherOwnMedalView(android.content.Context context) {
        this(context, null);
    }

    public OtherOwnMedalView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new android.widget.TextView(context);
        addView(title);
        android.widget.TextView myOwnMedalEntryText = new android.widget.TextView(context);
        myOwnMedalEntryText.setText("我的勋章墙");
        myOwnMedalEntry = myOwnMedalEntryText;
        addView(myOwnMedalEntry);
        recyclerView = new androidx.recyclerview.widget.RecyclerView(context);
        addView(recyclerView);
        android.widget.TextView emptyText = new android.widget.TextView(context);
        emptyText.setText("暂无勋章");
        empty = emptyText;
        addView(empty);
    }

    public android.widget.TextView getTitle() {
        return title;
    }

    public android.view.View getMyOwnMedalEntry() {
        return myOwnMedalEntry;
    }

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public android.view.View getEmpty() {
        return empty;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
