/*
 * Loads the emoji definition data once from an app asset and keeps it in a shared singleton.
 * loadEmojiData reads the asset text through readAssetText, parses it as JSON into EmojiData, then
 * keeps the result of unmodifiableCloneFrom on a fresh EmojiData and runs the caller's callback.
 * getEmojiData returns that cached result, which is null until a load succeeds.
 */
package app.comment.input;

import app.cache.weak.LogUtils;

import cn.callalin.android.comment.mvp.model.EmojiData;
import cn.callalin.android.core.config.CallalinConfig;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EmojiDataLoader {

    /**
     * Stays null until a load succeeds; once it is set, later loadEmojiData calls skip parsing and
     * reuse it.
     */
    public EmojiData emojiData = null;
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    public static EmojiDataLoader instance = new EmojiDataLoader();

    public static EmojiDataLoader getInstance(){
        return instance;
    }

    /**
     * Synchronized so two callers cannot parse at the same time; the callback also runs while the
     * lock is held, on the calling thread.
     */
    public synchronized void loadEmojiData(final Runnable callback) {
        if (emojiData == null) {
            try {
                String emojiDataJson = readAssetText("comment__emoj.data");
                emojiData = JSON.parseObject(emojiDataJson, EmojiData.class);
                emojiData = new EmojiData().unmodifiableCloneFrom(emojiData);
            } catch (Exception e) {
                // Any exception is only logged, so emojiData keeps whatever was assigned before
                // the exception was thrown.
                LogUtils.error(e);
            }
        }
        // When no data could be loaded, the callback is skipped, so callers cannot count on it
        // running.
        if (emojiData == null) {
            new RuntimeException("无法加载emoj").printStackTrace();
            return;
        }
        if (callback != null) {
            callback.run();
        }
    }

    public EmojiData getEmojiData() {
        return emojiData;
    }

    /**
     * Reads the whole asset into memory in 1024-byte chunks and decodes it as UTF-8; returns null
     * when opening or reading throws IOException.
     */
    public final String readAssetText(String fileName) {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = CallalinConfig.getContext().getAssets().open(fileName);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count = -1;
            while ((count = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, count);
            }
            return byteArrayOutputStream.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.error(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        LogUtils.error(e);
                    }
                }
            }
        }
        return null;
    }
}
