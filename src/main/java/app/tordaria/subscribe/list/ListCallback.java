/*
 * Result sink for ListPresenter loads: category list on success, exception on failure.
 */
package app.tordaria.subscribe.list;

import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaInCategory;

import java.util.List;

public interface ListCallback {

    void onSuccess(List<TordaRiaInCategory> data);

    void onFailure(Exception e);
}
