package app.user.helper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    /**
     * Copies in 2 KB chunks until end of stream. Each stream is closed only if its flag is set,
     * and this happens even when the copy throws.
     */
    public static void copyStream(InputStream input, OutputStream output, boolean closeInput, boolean closeOutput) throws Exception {
        try {
            byte[] buffer = new byte[1024 * 2];
            int offset;
            while ((offset = input.read(buffer)) != -1) {
                output.write(buffer, 0, offset);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // A failure closing the input is swallowed. A failure closing the output propagates,
            // and it replaces any copy exception already in flight.
            try {
                if (input != null && closeInput) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        // 关闭输入流失败时忽略
                    }
                }
            } finally {
                if (output != null && closeOutput) {
                    output.close();
                }
            }
        }
    }

    /**
     * Loads the whole file into memory. copyStream closes both streams.
     */
    public static byte[] readFileBytes(File file) throws Exception {
        InputStream input = new FileInputStream(file);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        IoUtils.copyStream(input, output, true, true);
        return output.toByteArray();
    }

}
