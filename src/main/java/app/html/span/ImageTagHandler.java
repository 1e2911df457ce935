/*
 * Tag handler that makes images clickable. For an img tag, it looks at the ImageSpan on the last
 * character written so far. If that span is a GravityImageSpan marked clickable, it adds an
 * ImageClickSpan over the same character, and a tap then passes the image source to the
 * QuestionHost.
 */
package app.html.span;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import android.text.Html.TagHandler;

import java.util.Locale;

import org.xml.sax.XMLReader;

public class ImageTagHandler implements TagHandler {

    public interface QuestionHost {
        void onImageClick(View view, String source);
    }

    public QuestionHost listener;

    public ImageTagHandler(QuestionHost listener) {
        this.listener = listener;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names are matched in any letter case. The opening flag is not checked.
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            int len = output.length();
            // Only spans touching the last character are found, so the image must be the most
            // recent thing appended. When several spans are found, only the first one is used.
            ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
            if (images.length == 0) {
                return;
            }
            ImageSpan image = images[0];
            // A plain ImageSpan, or one with clickable false, gets no click span.
            if (image instanceof GravityImageSpan) {
                GravityImageSpan gravitySpan = (GravityImageSpan) image;
                if (!gravitySpan.isClickable()) {
                    return;
                }
                String source = gravitySpan.getSource();
                output.setSpan(new ImageClickSpan(source, listener), len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public class ImageClickSpan extends ClickableSpan {

        public String source;
        public QuestionHost listener;

        public ImageClickSpan(String source, QuestionHost listener) {
            this.source = source;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // A null listener makes taps do nothing.
            if (listener != null) {
                listener.onImageClick(widget, source);
            }
        }
    }
}
