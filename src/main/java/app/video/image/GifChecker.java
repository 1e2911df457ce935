package app.video.image;

import app.core.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GifChecker {

    // 判断文件是否为gif文件
    public static final boolean isGif(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            int[] b = new int[4];
            for (int i = 0; i < b.length; i++) {
                b[i] = in.read();
            }

            // Moves to three bytes before the end. The end marker may be the last byte alone or
            // the last three together.
            in.skip(in.available() - 3);
            int flag1 = in.read();
            int flag2 = in.read();
            int flag3 = in.read();
            boolean endByteFlag = (flag3 == 59) || (flag1 == 59 && flag2 == 13 && flag3 == 10);

            in.close();
            return b[0] == 71 && b[1] == 73 && b[2] == 70 && b[3] == 56 && endByteFlag;
        } catch (FileNotFoundException e) {
            Logger.error("默认替换", e);
        } catch (IOException e) {
            Logger.error("默认替换", e);
        } catch (Exception e) {
            Logger.error("默认替换", e);
        }
        // Any failure, including an unreadable file, gives false.
        return false;
    }
}
