package app.debug.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Actions on topics and their files.
 */
public class TopicActions {

    /** Copies the stream to the end, closing either side afterwards when asked to. */
    public static long copyStream(InputStream in, OutputStream out, boolean closeIn, boolean closeOut) throws IOException {
        try {
            return DisplayUtils.copy(in, out);
        } finally {
            if (closeIn) {
                DisplayUtils.closeQuietly(in);
            }
            if (closeOut) {
                DisplayUtils.closeQuietly(out);
            }
        }
    }
}
