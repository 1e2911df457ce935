/*
 * A relative-layout panel holding two RiseNumberTextView counters, one for today's solved count
 * and one for the total. It is inflated through the static factory, and the counters are looked up
 * once inflation finishes. The getters then return them for binding.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.ui.RiseNumberTextView;

public class QANumberView extends RelativeLayout implements ItemView {
    public RiseNumberTextView todaySolved;
    public RiseNumberTextView totalSolved;

    public QANumberView(Context context) {
        super(context);
    }

    public QANumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cast requires the layout's root element to be QANumberView.
     */
    public static QANumberView inflate(ViewGroup parent) {
        return (QANumberView) ViewUtils.inflate(parent, R.layout.saturn__refactor_view_solved_count);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The lookups happen here because the constructors run before the layout's children are
        // added.
        initView();
    }

    public final void initView() {
        totalSolved = findViewById(R.id.totalSolved);
        todaySolved = findViewById(R.id.todaySolved);
    }

    @Override
    public View getView() {
        return this;
    }

    public RiseNumberTextView getTodaySolved() {
        return todaySolved;
    }

    public RiseNumberTextView getTotalSolved() {
        return totalSolved;
    }
}
