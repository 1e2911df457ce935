/*
 * Makes the whole car-series entry view clickable. A click records a stats event with the tag id,
 * the tag type and the series id, then opens the series tag page through CarTagRouter with the
 * series name and a one-element array holding the series id.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.saturn.follow.CarTagRouter;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.core.topiclist.mvp.model.EntrySerialsItemModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.EntrySerialView;

public class EntrySerialsPresenter extends BasePresenter<EntrySerialView, EntrySerialsItemModel> {
    public EntrySerialsPresenter(EntrySerialView view) {
        super(view);
    }

    @Override
    public void bind(final EntrySerialsItemModel model) {
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stats event is guarded so that an exception from the tag detail data cannot
                // stop the router call below.
                try {
                    SaturnStats.recordEvent("标签页-点击查看车系相关配置", new String[]{
                            String.valueOf(model.getTagDetailJsonData().getTagId()),
                            String.valueOf(model.getTagDetailJsonData().getTagType()),
                            model.getSerialId()
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CarTagRouter.onSerialTagClick(model.getSerialsName(), new String[]{model.getSerialId()});
            }
        });
    }
}
