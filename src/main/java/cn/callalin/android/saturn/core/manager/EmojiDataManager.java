package cn.callalin.android.saturn.core.manager;

import app.comment.input.EmojiDataLoader;

import cn.callalin.android.comment.mvp.model.EmojiData;

/**
 * The community's emoji set: the comment module's emoji data, loaded once.
 */
public class EmojiDataManager {
    private static final EmojiDataManager INSTANCE = new EmojiDataManager();

    public static EmojiDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the emoji data if it is not loaded yet, then runs the callback (which may be null).
     */
    public void initEmoj(Runnable callback) {
        EmojiDataLoader.getInstance().loadEmojiData(callback);
    }

    public EmojiData getEmojiData() {
        return EmojiDataLoader.getInstance().getEmojiData();
    }
}
