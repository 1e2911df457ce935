/*
 * Placeholder shown when a search finds no answer, with a message and an ask label. The static
 * inflate builds it from its layout. onFinishInflate binds both text views and attaches the ask
 * click handler, so the view is ready as soon as inflation ends.
 */
package cn.callalin.android.saturn.core.newly.search.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;
import app.saturn.navigation.SaturnRouter;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;

public class SearchNoAnswerView extends LinearLayout implements ItemView {

    public TextView message;
    public TextView ask;

    public SearchNoAnswerView(Context context) {
        super(context);
    }

    public SearchNoAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SearchNoAnswerView inflate(ViewGroup parent) {
        return (SearchNoAnswerView) ViewUtils.inflate(parent, R.layout.saturn__view_search_no_answer);
    }

    public TextView getAsk() {
        return ask;
    }

    public TextView getMessage() {
        return message;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        message = (TextView) findViewById(R.id.message);
        ask = (TextView) findViewById(R.id.ask);
        // The layout must contain a view with id ask; otherwise findViewById returns null and this
        // call throws NullPointerException during inflation.
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap goes through SaturnRouter to the tag detail for the ask tag id from
                // TagData, whatever message is shown; the first argument is passed as written.
                SaturnRouter.openTagDetailByName(105, TagData.getAskTagId());
            }
        });
    }
}
