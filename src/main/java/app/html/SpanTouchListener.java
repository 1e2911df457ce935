/*
 * Touch listener for a TextView that detects long presses itself and routes taps to clickable
 * spans. A down event records position and time and posts a delayed check; move, up and cancel
 * events clear pressing, and any event past the timeout with the press still held fires the long
 * click once. On an up without a long press, the tap goes to the last span found at the touched
 * offset, or to performClick.
 */
package app.html;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import app.core.util.ToastUtils;

public class SpanTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    /**
     * Stays -1 until the first down event.
     */
    public long downTime = -1;
    public boolean longPressFired;
    public boolean pressing;

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        int action = event.getAction();
        TextView textView = (TextView) view;
        CharSequence text = textView.getText();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            longPressFired = false;
            pressing = true;
            downTime = System.currentTimeMillis();
            // The delayed check re-reads pressing and elapsed time because a move, up or cancel
            // may have ended the press before it runs.
            ToastUtils.postDelayed(() -> {
                if (pressing && System.currentTimeMillis() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                    view.performLongClick();
                    longPressFired = true;
                    pressing = false;
                }
            }, ViewConfiguration.getLongPressTimeout());
        } else {
            if (action == MotionEvent.ACTION_MOVE) {
                // Movement beyond 5 pixels on either axis turns the gesture into a drag, so no
                // long press follows.
                if (Math.abs(event.getX() - downX) > 5 || Math.abs(event.getY() - downY) > 5) {
                    pressing = false;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                pressing = false;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                pressing = false;
            }
            if (!longPressFired) {
                // A later event at or past the timeout also triggers the long click while the press
                // is still held without movement. longPressFired stops a second trigger.
                if (pressing && System.currentTimeMillis() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                    view.performLongClick();
                    longPressFired = true;
                    pressing = false;
                    // Returning false leaves this event unconsumed once the long click has fired.
                    return false;
                }
                if (action == MotionEvent.ACTION_UP) {
                    if (text instanceof Spanned) {
                        Spanned buffer = (Spanned) text;

                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Touch coordinates are turned into layout coordinates by removing the
                        // padding and adding the scroll offset.
                        x -= textView.getTotalPaddingLeft();
                        y -= textView.getTotalPaddingTop();

                        x += textView.getScrollX();
                        y += textView.getScrollY();

                        Layout layout = textView.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        // An empty range at off returns spans covering that character; when
                        // several overlap, the last one returned gets the click.
                        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                        if (link.length > 0) {
                            link[link.length - 1].onClick(textView);
                        } else {
                            view.performClick();
                        }
                    } else {
                        view.performClick();
                    }
                }
            }
        }
        // Consuming the down event keeps the gesture's later events coming to this listener.
        return true;
    }
}
