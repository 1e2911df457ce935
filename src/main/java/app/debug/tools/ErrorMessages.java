package app.debug.tools;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;

/**
 * The message shown to the user for a failed request: the server's own message for an API error,
 * a network message for a failed connection, else a general one.
 */
public class ErrorMessages {

    public static String fromException(Exception e) {
        if (e instanceof ApiException && e.getMessage() != null && e.getMessage().length() > 0) {
            return e.getMessage();
        }
        if (e instanceof HttpException || e instanceof java.io.IOException) {
            return "网络连接失败，请稍后再试";
        }
        return "加载失败，请稍后再试";
    }

    /** The same message, under the name the loading helper asks for it. */
    public static String getMessage(Exception e) {
        return fromException(e);
    }
}
