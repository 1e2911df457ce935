package cn.callalin.android.optimus.lib.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.optimus.lib.R;

import java.util.List;

/**
 * A row of text tabs, one child a title (id optimuslib__tabViewTitle). At most one tab is current; -1 means none.
 * A tap on a tab makes it current, and the listener hears of each change of the current tab.
 */
public class TabView extends LinearLayout {

    /** Told when the current tab changes; index -1 (with no name) when no tab is current any more. */
    public interface OnTabChangeListener {
        void onTabChanged(TabView tabView, int index, String tabName);
    }

    private OnTabChangeListener listener;
    private int currentTab = -1;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Tabs a layout holds (titles with the id optimuslib__tabViewTitle) are chosen by a tap, as setTabs' are. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index, true);
                }
            });
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /** Puts one tab for each title in place of the tabs there were; none is current. */
    public void setTabs(List<String> titles) {
        removeAllViews();
        currentTab = -1;
        for (int i = 0; i < titles.size(); i++) {
            TextView title = new TextView(getContext());
            title.setId(R.id.optimuslib__tabViewTitle);
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            int dp = Math.round(getResources().getDisplayMetrics().density);
            title.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
            title.setTextColor(Color.DKGRAY);
            final int index = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index, true);
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Sets the text of the tab at index. */
    public void setTabText(String text, int index) {
        TextView title = titleAt(index);
        if (title != null) {
            title.setText(text);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int index) {
        selectTab(index, true);
    }

    /**
     * Marks the tab at index current without telling the listener: its callers (the picture channel's home) show
     * the tab's page themselves. The flag is not read.
     */
    public void setCurrentTab(int index, boolean ignored) {
        selectTab(index, false);
    }

    public void setSelectedTab(int index, boolean notify) {
        selectTab(index, notify);
    }

    /**
     * Makes the tab at index current (-1: none) and, when notify is set and the current tab changed, tells the
     * listener.
     */
    public void selectTab(int index, boolean notify) {
        if (index < -1 || index >= getChildCount() || index == currentTab) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            TextView title = titleAt(i);
            if (title != null) {
                title.setTextColor(i == index ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
            }
        }
        if (notify && listener != null) {
            TextView title = titleAt(index);
            listener.onTabChanged(this, index, title == null ? null : title.getText().toString());
        }
    }

    private TextView titleAt(int index) {
        if (index < 0 || index >= getChildCount()) {
            return null;
        }
        View title = getChildAt(index).findViewById(R.id.optimuslib__tabViewTitle);
        return title instanceof TextView ? (TextView) title : null;
    }
}
