package cn.callalin.android.qichetoutiao.lib.search.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.channel.manage.HotSearchListener;

import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHotEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search entry's rolling hint: shows the hot search words one after another, each for a few
 * seconds, while it is attached.
 */
public class MarqueeView extends AppCompatTextView implements HotSearchListener {
    private static final long INTERVAL = 3000L;
    private final List<SearchHotEntity> words = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onHotListChanged(final List<SearchHotEntity> newHotList) {
        // The hot list may come on a worker thread: the words change on the view's own.
        post(new Runnable() {
            @Override
            public void run() {
                words.clear();
                words.addAll(newHotList);
                index = 0;
                removeCallbacks(next);
                showNext();
            }
        });
    }

    private void showNext() {
        if (words.isEmpty()) {
            return;
        }
        setText(words.get(index % words.size()).name);
        index = (index + 1) % words.size();
        if (words.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
