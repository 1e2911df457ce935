package app.html;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import cn.selnotia.app.android.db.entity.UnderlineInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lets the reader mark passages of a text: selecting text offers "划线" in the selection menu,
 * which marks the selection (as a link, see {@link TextLinkHelper}); tapping a marked passage
 * offers "取消划线", which removes that mark. The underline listener hears of new marks, the save
 * listener of removed ones; both then read {@link #getUnderlines()}.
 */
public class SelectableTextHelper {

    /** Told when the reader marked a passage. */
    public interface UnderlineListener {
        default void onUnderline() {
        }

        default void onUnderlineChanged() {
        }
    }

    /** Told when the reader removed a mark, so the marks left are saved. */
    public interface SaveListener {
        void onSave();
    }

    private static final int MENU_UNDERLINE = 0x7f0a1001;

    private final TextView textView;
    private UnderlineListener underlineListener;
    private SaveListener saveListener;
    private int lastTouchOffset = -1;

    @SuppressLint("ClickableViewAccessibility")
    private SelectableTextHelper(Builder builder) {
        this.textView = builder.textView;
        if (builder.textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
        }
        textView.setTextIsSelectable(true);
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchOffset = textView.getOffsetForPosition(event.getX(), event.getY());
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
                if (start >= 0 && end > start) {
                    TextLinkHelper.setLink(textView, SelectableTextHelper.this, start, end);
                    if (underlineListener != null) {
                        underlineListener.onUnderline();
                        underlineListener.onUnderlineChanged();
                    }
                }
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public void setUnderlineListener(UnderlineListener underlineListener) {
        this.underlineListener = underlineListener;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    /**
     * The marked passages, in text order.
     */
    public List<UnderlineInfo> getUnderlines() {
        List<UnderlineInfo> underlines = new ArrayList<>();
        if (!(textView.getText() instanceof Spannable)) {
            return underlines;
        }
        final Spannable spannable = (Spannable) textView.getText();
        NoUnderlineClickableSpan[] spans = spannable.getSpans(0, spannable.length(), NoUnderlineClickableSpan.class);
        Arrays.sort(spans, new Comparator<NoUnderlineClickableSpan>() {
            @Override
            public int compare(NoUnderlineClickableSpan a, NoUnderlineClickableSpan b) {
                return spannable.getSpanStart(a) - spannable.getSpanStart(b);
            }
        });
        for (NoUnderlineClickableSpan span : spans) {
            underlines.add(new UnderlineInfo(spannable.getSpanStart(span), spannable.getSpanEnd(span)));
        }
        return underlines;
    }

    /**
     * A marked passage was tapped: offers to remove the mark under the tap.
     */
    public void onLinkClick() {
        if (!(textView.getText() instanceof Spannable) || lastTouchOffset < 0) {
            return;
        }
        Spannable spannable = (Spannable) textView.getText();
        NoUnderlineClickableSpan[] spans = spannable.getSpans(lastTouchOffset, lastTouchOffset, NoUnderlineClickableSpan.class);
        if (spans == null || spans.length == 0) {
            return;
        }
        final int start = spannable.getSpanStart(spans[0]);
        final int end = spannable.getSpanEnd(spans[0]);
        PopupMenu menu = new PopupMenu(textView.getContext(), textView);
        menu.getMenu().add("取消划线");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                TextLinkHelper.clearLink(textView, SelectableTextHelper.this, start, end);
                if (saveListener != null) {
                    saveListener.onSave();
                }
                return true;
            }
        });
        menu.show();
    }

    public static class Builder {
        private final TextView textView;
        private float textSize;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        /** The text size in sp. */
        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
