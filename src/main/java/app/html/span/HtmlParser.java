/*
 * Builds Spanned text from an HTML string with a TagSoup parser and SpannedConverter. The image
 * getter, tag handler, image width, image height and placeholder flag are passed straight through,
 * and 8dp spacing is set. After that, one trailing newline is cut off.
 */
package app.html.span;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import app.core.utils.DensityUtils;

import android.text.Html.ImageGetter;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class HtmlParser {

    /**
     * Lazy initialization holder class idiom for static fields
     */
    public static class ParserHolder {
        /**
         * Built once, when ParserHolder is first loaded, and shared by every call. Each call still
         * gets its own new Parser.
         */
        public static final HTMLSchema parser = new HTMLSchema();

        public static HTMLSchema getParser() {
            return parser;
        }
    }

    public static Spanned fromHtml(
            String html,
            ImageGetter imageGetter,
            Html.TagHandler tagHandler,
            int imageWidth,
            int imageHeight,
            boolean loadingPlaceHolder) {

        Parser xmlReader = new Parser();
        try {
            // Both checked SAX errors from setting the schema property are rethrown as
            // RuntimeException, so fromHtml declares no checked exceptions.
            xmlReader.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", ParserHolder.getParser());
        } catch (SAXNotRecognizedException e) {
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }

        SpannedConverter converter =
                new SpannedConverter(html, imageGetter, tagHandler, xmlReader, 0, imageWidth, imageHeight, loadingPlaceHolder);
        converter.setSpacing((float) DensityUtils.dipToPx(8.0F));
        SpannableStringBuilder text = converter.convert();
        // Only one newline is removed: "a\n" becomes "a", but "a\n\n" becomes "a\n". Null or empty
        // results are returned unchanged.
        if (text != null && text.length() > 0) {
            if (text.charAt(text.length() - 1) == '\n') {
                text.delete(text.length() - 1, text.length());
            }
        }
        return text;
    }
}
