package app.html.method;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Movement method of the html texts of questions: clicks on their links and image spans reach the
 * spans' onClick.
 */
public class HtmlMovementMethod extends LinkMovementMethod {

    private static HtmlMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new HtmlMovementMethod();
        }
        return instance;
    }
}
