/*
 * Stand-in for the native (JNI) diff decoder that the question bank update uses. It merges a
 * bsdiff patch (BSDIFF40) onto an old file and writes the new file, handing the work on to the
 * served jbsdiff package.
 */
package com.handsgo.jiakao.android.jni;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Patch;

public class NativeDiffDecoder {

    public static void mergePatch(String oldPath, String patchPath, String newPath) throws IOException {
        byte[] old = Files.readAllBytes(new File(oldPath).toPath());
        byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
        try (OutputStream out = new FileOutputStream(newPath)) {
            Patch.patch(old, patch, out);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad patch: " + patchPath, e);
        }
    }
}
