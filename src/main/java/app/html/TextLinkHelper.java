/*
 * Adds and removes tap targets on a TextView's text as NoUnderlineClickableSpan instances that
 * call helper.onLinkClick. setLink merges the new range with any links it overlaps, and clearLink
 * cuts a range out of a link and relinks what remains on each side through setLink. Both return
 * without change when the text is empty or an index lies outside 0..length.
 */
package app.html;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class TextLinkHelper {

    public static void setLink(@NonNull TextView textView, @NonNull SelectableTextHelper helper, int start, int end) {
        if (textView.length() == 0 || start < 0 || start > textView.length()
                || end < 0 || end > textView.length()) {
            return;
        }
        Spannable spannable;
        if (textView.getText() instanceof Spannable) {
            spannable = (Spannable) textView.getText();
            NoUnderlineClickableSpan[] spans = spannable.getSpans(start, end, NoUnderlineClickableSpan.class);
            if (spans != null && spans.length > 0) {
                for (NoUnderlineClickableSpan span : spans) {
                    if (span != null) {
                        int spanStart = spannable.getSpanStart(span);
                        int spanEnd = spannable.getSpanEnd(span);
                        // The range grows to cover each overlapping link before that link is
                        // removed, so setting 4..10 over an existing 2..6 leaves a single link
                        // 2..10.
                        if (start > spanStart) {
                            start = spanStart;
                        }
                        if (end < spanEnd) {
                            end = spanEnd;
                        }
                        //先删除当前Span,
                        spannable.removeSpan(span);
                    }
                }
            }
        } else {
            spannable = new SpannableStringBuilder(textView.getText());
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
            // Spans are set on the buffer the TextView holds after setText, not on the builder
            // passed to it.
            spannable = (Spannable) textView.getText();
        }
        spannable.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                helper.onLinkClick();
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the TextView deliver taps to the span's onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void clearLink(@NonNull TextView textView, @NonNull SelectableTextHelper helper, int start, int end) {
        if (textView.length() == 0 || start < 0 || start > textView.length()
                || end < 0 || end > textView.length()) {
            return;
        }
        if (textView.getText() instanceof Spannable) {
            Spannable spannable = (Spannable) textView.getText();
            NoUnderlineClickableSpan[] spans = spannable.getSpans(start, end, NoUnderlineClickableSpan.class);
            if (spans != null && spans.length > 0) {
                for (NoUnderlineClickableSpan span : spans) {
                    if (span != null) {
                        int spanStart = spannable.getSpanStart(span);
                        int spanEnd = spannable.getSpanEnd(span);
                        // Only a link covering the whole cleared range is split; clearing 3..5
                        // from a link 0..10 relinks 0..3 and 5..10, while links that only partly
                        // overlap stay as they are.
                        if (spanStart <= start && spanEnd >= end) {
                            //先删除当前Span,
                            spannable.removeSpan(span);
                            //然后对两侧剩余的文字重新设置链接
                            if (spanStart < start) {
                                setLink(textView, helper, spanStart, start);
                            }
                            if (spanEnd > end) {
                                setLink(textView, helper, end, spanEnd);
                            }
                        }
                    }
                }
            }
        }
    }
}
