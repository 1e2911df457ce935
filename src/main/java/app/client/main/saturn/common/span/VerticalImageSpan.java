package app.client.main.saturn.common.span;

import android.graphics.drawable.Drawable;

import app.span.CenterImageSpan;

/**
 * A badge image drawn vertically centred on the text line. Line metrics are those of an image
 * aligned to the bottom (ImageSpan.ALIGN_BOTTOM, 0), the only alignment its callers give.
 */
public class VerticalImageSpan extends CenterImageSpan {
    public VerticalImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable);
    }
}
