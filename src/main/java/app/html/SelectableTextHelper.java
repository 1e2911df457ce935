package app.html;

import android.graphics.Color;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.selnotia.app.android.db.entity.UnderlineInfo;

/**
 * Lets the user mark passages of a TextView: a long press selects text, and the selection menu's
 * "划线" marks it through TextLinkHelper. Tapping a marked passage offers to remove the mark. The
 * marks are the NoUnderlineClickableSpan links in the text.
 */
public class SelectableTextHelper {

    private static final int MENU_UNDERLINE = 0x5e1;

    @NonNull
    private final TextView textView;
    private final float textSize;
    @Nullable
    private UnderlineListener underlineListener;
    @Nullable
    private SaveListener saveListener;
    /** Offset under the last touch, so a click on a mark knows which mark it was. */
    private int touchOffset = -1;

    private SelectableTextHelper(@NonNull Builder builder) {
        textView = builder.textView;
        textSize = builder.textSize;
        textView.setTextIsSelectable(true);
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchOffset = textView.getOffsetForPosition(event.getX(), event.getY());
                }
                return false;
            }
        });
        textView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                menu.add(Menu.NONE, MENU_UNDERLINE, 0, "划线");
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() != MENU_UNDERLINE) {
                    return false;
                }
                int start = Math.min(textView.getSelectionStart(), textView.getSelectionEnd());
                int end = Math.max(textView.getSelectionStart(), textView.getSelectionEnd());
                mode.finish();
                if (start >= 0 && end > start) {
                    TextLinkHelper.setLink(textView, SelectableTextHelper.this, start, end);
                    if (underlineListener != null) {
                        underlineListener.onUnderlineChanged();
                    }
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public void setUnderlineListener(@Nullable UnderlineListener listener) {
        underlineListener = listener;
    }

    public void setSaveListener(@Nullable SaveListener listener) {
        saveListener = listener;
    }

    /**
     * The marked passages, in text order.
     */
    @NonNull
    public List<UnderlineInfo> getUnderlines() {
        List<UnderlineInfo> result = new ArrayList<>();
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return result;
        }
        Spanned spanned = (Spanned) text;
        NoUnderlineClickableSpan[] spans = spanned.getSpans(0, spanned.length(), NoUnderlineClickableSpan.class);
        for (NoUnderlineClickableSpan span : spans) {
            result.add(new UnderlineInfo(spanned.getSpanStart(span), spanned.getSpanEnd(span)));
        }
        Collections.sort(result, (a, b) -> Integer.compare(a.fromIndex, b.fromIndex));
        return result;
    }

    /**
     * A marked passage was tapped: offers to remove the mark under the touch.
     */
    public void onLinkClick() {
        UnderlineInfo clicked = null;
        for (UnderlineInfo info : getUnderlines()) {
            if (touchOffset >= info.fromIndex && touchOffset < info.toIndex) {
                clicked = info;
            }
        }
        if (clicked == null) {
            return;
        }
        final UnderlineInfo target = clicked;
        TextView action = new TextView(textView.getContext());
        action.setText("取消划线");
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize * 0.8f);
        action.setTextColor(Color.WHITE);
        action.setBackgroundColor(0xE0333333);
        int padding = (int) (textSize * textView.getResources().getDisplayMetrics().density / 2);
        action.setPadding(padding * 2, padding, padding * 2, padding);
        final PopupWindow popup = new PopupWindow(action, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                TextLinkHelper.clearLink(textView, SelectableTextHelper.this, target.fromIndex, target.toIndex);
                if (saveListener != null) {
                    saveListener.onSave();
                }
            }
        });
        int[] location = new int[2];
        textView.getLocationInWindow(location);
        int x = location[0] + textView.getTotalPaddingLeft();
        int y = location[1] + textView.getTotalPaddingTop();
        if (textView.getLayout() != null) {
            int line = textView.getLayout().getLineForOffset(target.fromIndex);
            x += (int) textView.getLayout().getPrimaryHorizontal(target.fromIndex);
            y += textView.getLayout().getLineBottom(line);
        }
        popup.showAtLocation(textView, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * A passage was marked. Listeners may override either name; the helper calls
     * onUnderlineChanged, which by default hands on to onUnderline.
     */
    public interface UnderlineListener {
        default void onUnderline() {
        }

        default void onUnderlineChanged() {
            onUnderline();
        }
    }

    /**
     * A mark was removed, so the marks are to be stored again.
     */
    public interface SaveListener {
        void onSave();
    }

    public static class Builder {
        @NonNull
        private final TextView textView;
        private float textSize = 16f;

        public Builder(@NonNull TextView textView) {
            this.textView = textView;
        }

        /**
         * Text size, in sp, that the helper's menu is drawn at.
         */
        @NonNull
        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        @NonNull
        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
