package cn.callalin.android.qichetoutiao.lib.search.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;

import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHotEntity;

import java.util.List;

/**
 * The rolling line of a list row (a vote card's winners): the search hint's marquee given its items
 * by the row; their names are HTML (coloured names and amounts), centred when asked.
 */
public class MarqueeInListItemView extends MarqueeView {

    public MarqueeInListItemView(Context context) {
        super(context);
    }

    public MarqueeInListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterInParent(boolean center) {
        setGravity(center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public void setItems(List<SearchHotEntity> items) {
        onHotListChanged(items);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text instanceof String ? Html.fromHtml((String) text) : text, type);
    }
}
