package cn.callalin.android.saturn.core.ui;

/**
 * A frame whose content can be pulled down (and, when enabled, up) to close the page: the content
 * follows the drag; let go past a quarter of the height and the drag finishes (the page closes),
 * else it slides back.
 */
public class PullDownDismissFrameLayout extends android.widget.FrameLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public boolean pullCloseEnable = true;
    public boolean pullUpCloseEnable;
    public DragListener dragListener;
    public final int touchSlop;
    public float downX;
    public float downY;
    public boolean dragging;
    public int offset;

    public interface DragListener {
        void onDragStart();

        void onDrag(int offset);

        void onDragCancel();

        void onDragFinish();
    }

    public PullDownDismissFrameLayout(android.content.Context context) {
        this(context, null);
    }

    public PullDownDismissFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullCloseEnable(boolean pullCloseEnable) {
        this.pullCloseEnable = pullCloseEnable;
    }

    public void setPullUpCloseEnable(boolean pullUpCloseEnable) {
        this.pullUpCloseEnable = pullUpCloseEnable;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        if (!pullCloseEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case android.view.MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case android.view.MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = Math.abs(ev.getX() - downX);
                boolean down = dy > touchSlop;
                boolean up = pullUpCloseEnable && -dy > touchSlop;
                if (ev.getPointerCount() == 1 && (down || up) && Math.abs(dy) > dx * 2) {
                    dragging = true;
                    if (dragListener != null) {
                        dragListener.onDragStart();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case android.view.MotionEvent.ACTION_MOVE:
                offset = (int) (event.getY() - downY);
                if (!pullUpCloseEnable) {
                    offset = Math.max(0, offset);
                }
                moveContent(offset);
                if (dragListener != null) {
                    dragListener.onDrag(offset);
                }
                return true;
            case android.view.MotionEvent.ACTION_UP:
            case android.view.MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(offset) > getHeight() / 4) {
                    if (dragListener != null) {
                        dragListener.onDragFinish();
                    }
                } else {
                    offset = 0;
                    moveContent(0);
                    if (dragListener != null) {
                        dragListener.onDragCancel();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void moveContent(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
