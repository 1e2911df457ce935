/*
 * Moves bytes between streams and files through a 2048-byte buffer. copyStream is the shared loop,
 * and readFileBytes and copyFile call it after opening their streams. Closing is either asked of
 * copyStream by flags or done quietly. Only the output close inside copyStream can throw.
 */
package app.user.helper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    /**
     * Reads until read returns -1 and writes only the count just read, so a short final read of
     * 500 bytes writes exactly 500. The input is closed only when closeInput is set, and a failure
     * there is swallowed. The output close sits in an inner finally, so it is attempted whatever
     * the input branch does, and its exception propagates.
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
     * Buffers the whole file in memory. copyStream closes both streams even when the copy fails.
     */
    public static byte[] readFileBytes(File file) throws Exception {
        InputStream input = new FileInputStream(file);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        IoUtils.copyStream(input, output, true, true);
        return output.toByteArray();
    }

    /** Closes the resource, ignoring null and any failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // 关闭失败时忽略
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * Gives the same result as readFileBytes but declares only IOException. The finally closes the
     * input quietly whether the loop finishes or throws.
     */
    public static byte[] readBytes(File file) throws IOException {
        InputStream input = new FileInputStream(file);
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 2];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        } finally {
            closeQuietly(input);
        }
    }

    /** Copies the file, creating the target's folder when it is missing. */
    public static void copyFile(File from, File to) throws Exception {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // If opening the output fails, the input already opened here is closed before rethrowing,
        // since copyStream would otherwise close it but is never reached.
        InputStream input = new FileInputStream(from);
        OutputStream output;
        try {
            output = new FileOutputStream(to);
        } catch (Exception e) {
            closeQuietly(input);
            throw e;
        }
        copyStream(input, output, true, true);
    }
}
