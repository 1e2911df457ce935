/*
 * Binds the learn-car block of the selection page by splitting one model among three child
 * presenters: a title holder, a picture-list presenter and a zone-join presenter. The constructor
 * builds each child on its matching sub-view of this block. A child gets null instead when the
 * block view is null. bindModel shows or hides the title container according to whether a title
 * model exists. It then forwards the picture list and the zone only when they are present.
 */
package app.learn.choice.holder;

import android.view.View;
import android.widget.LinearLayout;

import app.saturn.topiclist.presenter.HotListPicLayoutPresenter;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicItemModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicLayoutModel;
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceLearnCarModel;
import cn.callalin.android.saturn.learn.choice.mvp.view.ChoiceLearnCarView;
import cn.callalin.android.saturn.learn.zone.mvp.model.ChoiceTitleModel;
import cn.callalin.android.saturn.learn.zone.mvp.model.ChoiceZoneModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 学车：精选页 学车模块Presenter
 */
public final class ChoiceLearnCarPresenter extends BasePresenter<ChoiceLearnCarView, ChoiceLearnCarModel> {


    @NotNull
    public final ChoiceTitleHolder titlePresenter;
    @NotNull
    public final HotListPicLayoutPresenter xhxcPresenter;
    @NotNull
    public final ZoneJoinPresenter zonePresenter;

    /**
     * Children are created once here and reused on every bind, so each bindModel call rebinds the
     * same sub-views rather than creating new presenters.
     */
    public ChoiceLearnCarPresenter(@Nullable ChoiceLearnCarView view) {
        super(view);
        this.xhxcPresenter = new HotListPicLayoutPresenter(view != null ? view.getXhxc() : null);
        this.zonePresenter = new ZoneJoinPresenter(view != null ? view.getZone() : null);
        this.titlePresenter = new ChoiceTitleHolder(view != null ? view.getTitle() : null);
    }

    @Override
    public void bindModel(@Nullable ChoiceLearnCarModel model) {
        @Nullable ChoiceTitleModel titleModel;
        // A missing model or missing title model both hide the title container and skip
        // titlePresenter. Otherwise the container is made visible before the title is bound, so a
        // later bind with a title reverses an earlier hide.
        if(model == null || (titleModel = model.getTitleModel()) == null){
            if(this.view != null){
                LinearLayout title = this.view.getTitle();
                if(title != null){
                    title.setVisibility(View.GONE);
                }
            }
        } else {
            if(this.view != null){
                LinearLayout title = this.view.getTitle();
                if(title != null){
                    title.setVisibility(View.VISIBLE);
                }
            }
            titlePresenter.bindModel(titleModel);
        }
        if(model != null){
            @Nullable HotListPicLayoutModel imageInfoList = model.getImageInfoList();
            if(imageInfoList != null){
                @Nullable List<HotListPicItemModel> dataList = imageInfoList.getDataList();
                if(dataList != null){
                    // A new HotListPicLayoutModel is wrapped around just the data list. If the
                    // layout model or its list is null, xhxcPresenter is not called at all, so no
                    // rebind of the pictures happens on that bind.
                    xhxcPresenter.bindModel(new HotListPicLayoutModel(dataList));
                }
            }
        }
        if(model != null){
            @Nullable ChoiceZoneModel zone = model.getZone();
            // Like the pictures, a null zone skips zonePresenter entirely rather than passing null
            // to it.
            if(zone != null){
                zonePresenter.bindModel(zone);
            }
        }
    }
}
