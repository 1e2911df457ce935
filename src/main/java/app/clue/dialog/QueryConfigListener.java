/*
 * Callback that hands a ready QueryConfig to its listener.
 */
package app.clue.dialog;

import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;

/**
 * @Description 接收询价配置的回调
 */
public interface QueryConfigListener {
    void onConfigReady(QueryConfig config);
}
