package app.jupiter;

import jupiter.store.KeyToken;

import cn.callalin.android.jupiter.JupiterProperties;

public interface JupiterEventListener<T extends KeyToken> {

    /**
     * 是否接受该Key。事件触发后，会根据该方法判断是否有进行处理。
     *
     * @param key 字符串形式的Key
     * @return 是否接受（returns true Accepts, otherwise not）
     */
    boolean accepts(String key);

    /**
     * Called only for keys where accepts returned true. It runs on the manager's executor thread
     * with the shared properties.
     */
    void onEvent(T keyToken, JupiterProperties properties);
}
