package cn.callalin.android.saturn.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A view that tells its listener when it is attached or detached, shown or hidden, and when the
 * screen turns on or off, so that what plays in it can pause and resume.
 */
public class StateAwareView extends LinearLayout implements SaturnView {

    public interface StateListener {
        void onScreenStateChanged(int screenState);

        void onAttachedToWindow();

        void onDetachedFromWindow();

        void onVisibilityChanged(View changedView, int visibility);

        void onWindowVisibilityChanged(int visibility);
    }

    public StateListener stateListener;

    public StateAwareView(Context context) {
        this(context, null);
    }

    public StateAwareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (stateListener != null) {
            stateListener.onScreenStateChanged(screenState);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stateListener != null) {
            stateListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (stateListener != null) {
            stateListener.onDetachedFromWindow();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (stateListener != null) {
            stateListener.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (stateListener != null) {
            stateListener.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
