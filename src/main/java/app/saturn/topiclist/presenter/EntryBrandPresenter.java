/*
 * Makes the whole brand entry view clickable. A click records a stats event with the tag id, the
 * tag type and the brand id, then opens the brand's tag page through CarTagRouter using the
 * model's brand id and name.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.saturn.follow.CarTagRouter;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.core.topiclist.mvp.model.EntryBrandItemModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.EntryBrandView;

public class EntryBrandPresenter extends BasePresenter<EntryBrandView, EntryBrandItemModel> {
    public EntryBrandPresenter(EntryBrandView view) {
        super(view);
    }

    @Override
    public void bind(final EntryBrandItemModel model) {
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building the stats parameters, for example from missing tag
                // detail data, is caught so that navigation at the router call still happens.
                try {
                    SaturnStats.recordEvent("标签页-点击查看品牌全部车系", new String[]{
                            String.valueOf(model.getTagDetailJsonData().getTagId()),
                            String.valueOf(model.getTagDetailJsonData().getTagType()),
                            model.getBrandId()
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CarTagRouter.onBrandTagClick(model.getBrandId(), model.getBrandName());
            }
        });
    }
}
