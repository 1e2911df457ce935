package cn.callalin.android.saturn.core.topiclist.widget;

/**
 * The footer of a topic list: loading more, no more, empty, or a network error to tap on, each a
 * line of text (with a spinner while loading).
 */
public class TopicListBottomView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public enum State {
        LOADING_MORE, NO_MORE, EMPTY, NETWORK_ERROR, EMPTY_NETWORK_ERROR
    }

    public State state;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView textView;
    public final android.widget.LinearLayout innerLayout;

    public TopicListBottomView(android.content.Context context) {
        this(context, null);
    }

    public TopicListBottomView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        innerLayout = new android.widget.LinearLayout(context);
        innerLayout.setOrientation(HORIZONTAL);
        innerLayout.setGravity(android.view.Gravity.CENTER);
        innerLayout.setMinimumHeight((int) (48 * density));
        addView(innerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new android.widget.ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        innerLayout.addView(progressBar);
        textView = new android.widget.TextView(context);
        textView.setTextSize(13);
        textView.setTextColor(0xFF999999);
        textView.setPadding((int) (8 * density), 0, 0, 0);
        innerLayout.addView(textView);
        setState(State.LOADING_MORE);
    }

    public static TopicListBottomView newInstance(android.content.Context context) {
        return new TopicListBottomView(context);
    }

    public void setState(State state) {
        this.state = state;
        progressBar.setVisibility(state == State.LOADING_MORE ? VISIBLE : GONE);
        switch (state) {
            case LOADING_MORE:
                textView.setText("正在加载...");
                break;
            case NO_MORE:
                textView.setText("没有更多了");
                break;
            case EMPTY:
                textView.setText("暂无内容");
                break;
            case NETWORK_ERROR:
                textView.setText("网络不给力，点击重试");
                break;
            case EMPTY_NETWORK_ERROR:
                textView.setText("加载失败，点击重试");
                break;
            default:
                break;
        }
    }

    public State getState() {
        return state;
    }

    public void setInnerPadding(int left, int top, int right, int bottom) {
        innerLayout.setPadding(left, top, right, bottom);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
