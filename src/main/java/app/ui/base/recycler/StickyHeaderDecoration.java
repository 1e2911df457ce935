/*
 * Draws a header pinned over the top of a RecyclerView. Attaching makes one header holder from the
 * adapter, measures it after the next layout, registers this decoration and intercepts touch-downs
 * over the header's area. On each draw pass it finds the row under the header's bottom edge and
 * compares that row's header id with the previous row's. It then rebinds the holder and draws it
 * either at the top or pushed up above a row that starts a new section. stickyPosition and
 * stickyView carry state from one frame to the next.
 */
package app.ui.base.recycler;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * One holder serves every header; it is rebound, not recreated.
     */
    public RecyclerView.ViewHolder stickyHolder;
    /**
     * Header id last bound to the holder; -1 before any bind.
     */
    public int stickyPosition = -1;
    /**
     * Row last used to place the header, reused when no row lies under the header's bottom edge.
     */
    public View stickyView = null;

    public StickyHeaderAdapter adapter;
    public RecyclerView recyclerView;
    private RecyclerView.OnItemTouchListener touchListener;

    public StickyHeaderDecoration(@NonNull StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Attaching the same view again does nothing. A different view first loses the decoration and
     * touch listener from the old one, and null only detaches.
     */
    public void attachToRecyclerView(@Nullable final RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            removeDecoration(this.recyclerView);
            this.recyclerView.removeOnItemTouchListener(touchListener);
        }
        this.recyclerView = recyclerView;
        if (this.recyclerView == null) {
            return;
        }
        stickyHolder = adapter.createViewHolder(recyclerView);
        attachMeasureListener();
        setupCallbacks();
        touchListener = new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // The header is painted, not a child view, so intercepting a down event at or
                // above its height keeps the touch from reaching the rows drawn beneath it.
                return e.getActionMasked() == MotionEvent.ACTION_DOWN
                        && stickyHolder != null
                        && e.getY(0) <= stickyHolder.itemView.getHeight();
            }
        };
        recyclerView.addOnItemTouchListener(touchListener);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int firstVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            View view = parent.getChildAt(0);
            if (view != null) {
                firstVisible = parent.getChildAdapterPosition(view);
            } else {
                return;
            }
        }
        // -1 is RecyclerView.NO_POSITION, returned when no row is visible.
        if (firstVisible == -1) {
            return;
        }

        // Picks the row lying under the header's bottom edge. It falls back to the last row used,
        // then to the first visible row.
        View currentView = findChildAt(parent, stickyHolder.itemView.getBottom());
        if (currentView == null && stickyView != null) {
            currentView = stickyView;
        } else if (currentView == null) {
            currentView = layoutManager.findViewByPosition(firstVisible);
        }
        if (currentView == null) {
            return;
        }
        stickyView = currentView;
        int position = parent.getChildAdapterPosition(currentView);
        int beforeId;
        int currentId;
        // At position 0 there is no earlier row, so both ids come from the first visible row and
        // match, which leads to the plain top draw.
        if (position > 0) {
            beforeId = adapter.getHeaderId(position - 1);
            currentId = adapter.getHeaderId(position);
        } else {
            beforeId = adapter.getHeaderId(firstVisible);
            currentId = beforeId;
        }
        // -1 means this section has no header, so nothing is drawn.
        if (beforeId == -1) {
            return;
        }
        // Different ids mean currentView starts a new section. While that row's top is within its
        // own height of the top, the old header is drawn shifted to the row's top minus the row's
        // height. For example, a top of 30 and a height of 80 draw it at y = -50.
        if (beforeId != currentId && isStuck(currentView)) {
            updateHeader(firstVisible, position);
            drawHeaderAt(c, currentView);
        } else {
            updateHeader(firstVisible, -1);
            drawHeader(c);
        }
    }

    public final void setupCallbacks() {
        recyclerView.addItemDecoration(this);
    }

    public final void removeDecoration(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
    }

    /**
     * Checks that the row's top lies between 0 and its own height. A top of 30 with a height of 80
     * gives -50, so stuck; a top of 100 gives 20, so not stuck.
     */
    public final boolean isStuck(View view) {
        int extent = view.getTop() - view.getHeight();
        return view.getTop() >= 0 && extent <= 0;
    }

    /**
     * Rebinds the holder to parentPosition's header id on every draw unless that id is -1;
     * stickyPosition changes only when the id changes.
     */
    public final void updateHeader(int parentPosition, int position) {
        int newHeaderId = adapter.getHeaderId(parentPosition);
        if (newHeaderId != stickyPosition && newHeaderId != -1) {
            adapter.bindHeaderViewHolder(stickyHolder, newHeaderId);
            stickyPosition = newHeaderId;
        } else if (newHeaderId != -1) {
            adapter.bindHeaderViewHolder(stickyHolder, newHeaderId);
        }
    }

    public final void drawHeader(Canvas c) {
        c.save();
        c.translate(0, 0);
        stickyHolder.itemView.draw(c);
        c.restore();
    }

    public final void drawHeaderAt(Canvas c, View view) {
        c.save();
        c.translate(0, view.getTop() - view.getHeight());
        stickyHolder.itemView.draw(c);
        c.restore();
    }

    /**
     * Returns the first child whose span from top (included) to bottom (excluded) holds y, or
     * null.
     */
    public final View findChildAt(RecyclerView parent, int y) {

        View result = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > y && child.getTop() <= y) {
                result = child;
                break;
            }
        }
        return result;
    }

    /**
     * Sizes the header once, on the first global layout after attaching. The width follows the
     * RecyclerView's width less its horizontal padding, as the layout params allow. The height is
     * unbounded, so the header takes the height it wants. It is laid out at 0,0, so its bottom
     * equals its measured height.
     */
    public final void attachMeasureListener() {
        recyclerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed right away so the measuring runs only once.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
                        int heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);
                        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(), stickyHolder.itemView.getLayoutParams().width);
                        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(), stickyHolder.itemView.getLayoutParams().height);
                        stickyHolder.itemView.measure(childWidthSpec, childHeightSpec);
                        stickyHolder.itemView.layout(0, 0, stickyHolder.itemView.getMeasuredWidth(), stickyHolder.itemView.getMeasuredHeight());
                    }
                });
    }
}
