/*
 * Binds one picture card: the cover image, title, author avatar and nickname. A click on the card
 * records stats and opens the topic detail. The like control is a ZanPresenter created once per
 * item presenter. Its listener writes like-state changes back into itemModel's data, so a later
 * bind of the same model keeps the new like state and count. bind must run before any like
 * callback can update anything, because itemModel is only set there.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.saturn.stats.SaturnStats;
import app.debug.tools.ImageLoader;
import app.saturn.navigation.SaturnRouter;
import app.saturn.carvote.view.ZanPresenter;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.model.ZanModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicItemModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListPicItemView;

public class HotListPicItemPresenter extends BasePresenter2<HotListPicItemView, HotListPicItemModel> {

    /**
     * Created once in the constructor and reused on every bind; only its bound ZanModel changes.
     */
    public final ZanPresenter zanPresenter;

    /**
     * Holds the model from the last bind. The like callbacks read and update its data.
     */
    public HotListPicItemModel itemModel;

    public HotListPicItemPresenter(HotListPicItemView view) {
        super(view);

        zanPresenter = new ZanPresenter(view.getZanView()) {
            @Override
            public void onZanClick(ZanModel data) {
                // The like itself runs first through the superclass, so stats happen only after
                // it.
                super.onZanClick(data);
                // Any exception from the stats calls is printed and dropped, including one from
                // reading itemModel before any bind. The like click therefore still completes.
                try {
                    SaturnStats.recordEvent("发现页-精选tab-学车交友-点赞", null, null, null, String.valueOf(data.getTopicId()));
                    SaturnStats.recordEvent("热门tab-校花校草-点赞", "校花校草",String.valueOf(itemModel.getData().getTopicId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        zanPresenter.setListener(new ZanPresenter.ZanListener() {
            @Override
            public void onZanChanged(ZanModel zanModel) {
                // 更新赞状态及赞数量
                if (itemModel != null) {
                    itemModel.getData().setZanable(zanModel.isZanable());
                    itemModel.getData().setZanCount(zanModel.getZanCount());
                }
            }
        });
    }

    @Override
    public void bind(final HotListPicItemModel model) {
        this.itemModel = model;

        // The cover uses the image's detail URL, and the club default icon is shown as the
        // placeholder.
        ImageLoader.displayImageWithSize(view.getImageView(),
                model.getData().getImage().getDetail().getUrl(),
                R.drawable.saturn__club_default_icon);
        view.getTitle().setText(model.getData().getTitle());

        ImageLoader.displayImageSimple(view.getUserAvatar(), model.getData().getAvatar());
        view.getUsername().setText(model.getData().getNickName());

        // The topic detail is opened with the topic id and 0L as its second parameter.
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnStats.recordEvent("发现页-精选tab-学车交友-点击图片", null, null, null, String.valueOf(model.getData().getTopicId()));
                SaturnStats.recordEvent("话题列表-点击话题", null, null, "校花校草",String.valueOf(model.getData().getTopicId()));
                SaturnRouter.openTopicDetail(new TopicDetailParams(model.getData().getTopicId(), 0L));
            }
        });

        // A fresh ZanModel is built from the item's data on every bind under the page name "热门首页",
        // so the like control always starts from the model's stored state.
        ZanModel zanModel = new ZanModel();
        zanModel.setPageName("热门首页");
        zanModel.setTopicId(model.getData().getTopicId());
        zanModel.setZanable(model.getData().isZanable());
        zanModel.setZanCount(model.getData().getZanCount());
        zanPresenter.bind(zanModel);

    }

}
