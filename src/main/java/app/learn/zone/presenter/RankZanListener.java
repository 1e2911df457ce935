/*
 * Callback that onZan hands a non-null RankZanModel to.
 */
package app.learn.zone.presenter;

import cn.callalin.android.saturn.learn.zone.mvp.model.RankZanModel;

import org.jetbrains.annotations.NotNull;

public interface RankZanListener {
    void onZan(@NotNull RankZanModel rankZanModel);
}
