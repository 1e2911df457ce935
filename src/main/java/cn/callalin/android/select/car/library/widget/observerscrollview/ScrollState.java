package cn.callalin.android.select.car.library.widget.observerscrollview;

/**
 * Which way an observed scroll view is moving: stopped, content moving up, or moving down.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
