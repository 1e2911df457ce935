package cn.callalin.android.qichetoutiao.lib.widget.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose cells can be dragged to another place in edit mode: edit mode starts at a cell (startEditMode,
 * usually on a long press), and moving the finger over other cells moves that cell there, except to or from the
 * positions that may not move. The drag listener hears the start and each move.
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener onDragListener;
    private boolean editMode;
    private boolean wobbleInEditMode = true;
    private int[] noMovePositions = new int[0];
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        this(context, null);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    public void setWobbleInEditMode(boolean wobbleInEditMode) {
        this.wobbleInEditMode = wobbleInEditMode;
    }

    public boolean isWobbleInEditMode() {
        return wobbleInEditMode;
    }

    public void setNoMovePosition(int[] positions) {
        this.noMovePositions = positions == null ? new int[0] : positions;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Enters edit mode and, when position is a cell that may move, starts dragging it. */
    public void startEditMode(int position) {
        editMode = true;
        dragPosition = canMove(position) ? position : INVALID_POSITION;
        if (dragPosition != INVALID_POSITION && onDragListener != null) {
            onDragListener.onDragStarted(position);
        }
        invalidateViews();
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
        invalidateViews();
    }

    private boolean canMove(int position) {
        if (position == INVALID_POSITION) {
            return false;
        }
        for (int noMove : noMovePositions) {
            if (noMove == position) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode || dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                ListAdapter adapter = getAdapter();
                if (target != dragPosition && canMove(target) && adapter instanceof BaseDynamicGridAdapter) {
                    ((BaseDynamicGridAdapter<?>) adapter).reorder(dragPosition, target);
                    if (onDragListener != null) {
                        onDragListener.onDragPositionsChanged(dragPosition, target);
                    }
                    dragPosition = target;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                return true;
            default:
                return true;
        }
    }
}
