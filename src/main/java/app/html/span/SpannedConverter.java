package app.html.span;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

import org.xml.sax.XMLReader;

/**
 * Turns HTML into styled text through the platform's HTML converter, with two additions: images
 * wider than the given width are scaled down to it (and missing ones, with the placeholder
 * option, keep a blank place of the given size), and paragraphs are set apart by the spacing.
 * The reader is the caller's tag-soup parser; the platform converter parses with its own of the
 * same schema.
 */
public class SpannedConverter {

    private final String source;
    private final Html.ImageGetter imageGetter;
    private final Html.TagHandler tagHandler;
    private final XMLReader reader;
    private final int flags;
    private final int imageWidth;
    private final int imageHeight;
    private final boolean loadingPlaceHolder;
    private float spacing;

    public SpannedConverter(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler, XMLReader reader,
                            int flags, int imageWidth, int imageHeight, boolean loadingPlaceHolder) {
        this.source = source;
        this.imageGetter = imageGetter;
        this.tagHandler = tagHandler;
        this.reader = reader;
        this.flags = flags;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.loadingPlaceHolder = loadingPlaceHolder;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public SpannableStringBuilder convert() {
        if (source == null) {
            return null;
        }
        Spanned spanned = Html.fromHtml(source, flags, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                return sized(imageGetter == null ? null : imageGetter.getDrawable(src));
            }
        }, tagHandler);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        if (spacing > 0) {
            int start = 0;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == '\n') {
                    text.setSpan(new ParagraphSpacing((int) spacing), start, i + 1, Spanned.SPAN_PARAGRAPH);
                    start = i + 1;
                }
            }
        }
        return text;
    }

    private Drawable sized(Drawable drawable) {
        if (drawable == null) {
            if (!loadingPlaceHolder || imageWidth <= 0 || imageHeight <= 0) {
                return null;
            }
            drawable = new ColorDrawable(0);
            drawable.setBounds(0, 0, imageWidth, imageHeight);
            return drawable;
        }
        int width = drawable.getBounds().width();
        int height = drawable.getBounds().height();
        if (width <= 0 || height <= 0) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }
        if (imageWidth > 0 && width > imageWidth && height > 0) {
            height = height * imageWidth / width;
            width = imageWidth;
        }
        drawable.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
        return drawable;
    }

    /** Adds space under the last line of a paragraph. */
    private static final class ParagraphSpacing implements LineHeightSpan {
        private final int spacing;

        ParagraphSpacing(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
            Spanned spanned = (Spanned) text;
            if (end == spanned.getSpanEnd(this)) {
                fm.descent += spacing;
                fm.bottom += spacing;
            }
        }
    }
}
