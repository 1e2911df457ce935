package cn.callalin.android.wuhan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose adapter is split into sections: the header of the section at the top stays pinned there
 * while its rows scroll under it.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * The adapter of a sectioned list: which rows are section headers, which section a row is in, and the
     * view of a section's header.
     */
    public interface PinnedSectionedHeaderAdapter extends ListAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View createSectionView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);
    }

    private View pinnedHeader;
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!(unwrap(adapter) instanceof PinnedSectionedHeaderAdapter) || position < 0 || getChildCount() == 0) {
            return;
        }
        PinnedSectionedHeaderAdapter sectioned = (PinnedSectionedHeaderAdapter) unwrap(adapter);
        if (position >= sectioned.getCount()) {
            return;
        }
        int section = sectioned.getSectionForPosition(position);
        if (section < 0) {
            return;
        }
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = sectioned.createSectionView(section, pinnedHeader, this);
            pinnedSection = section;
        }
        if (pinnedHeader == null) {
            return;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedHeader.measure(widthSpec, heightSpec);
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());

        // The next section's header pushes the pinned one up as it arrives at the top.
        int offset = 0;
        int next = position + 1;
        if (next < sectioned.getCount() && sectioned.isSectionHeader(next) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < pinnedHeader.getMeasuredHeight()) {
                offset = nextTop - pinnedHeader.getMeasuredHeight();
            }
        }
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }

    private static ListAdapter unwrap(ListAdapter adapter) {
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            return ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }
}
