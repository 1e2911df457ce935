/*
 * Fills the tag detail header with the logo, name, formatted user and topic counts, an optional
 * city switch and a blurred cover. It also shows a talent card through a nested
 * TalentTagInfoPresenter, and for tag type 11 a join/quit button that calls CarClubApi on a
 * background task and posts a JoinCarClubEvent when the call succeeds. The city switch opens a
 * city list and registers cityListener, which unregisters itself on its first selection and then
 * switches the city. A click on the header opens the role manager, unless a SubscribeConfig with
 * showFooter false disables the header.
 */
package app.saturn.topiclist.presenter;

import android.text.Html;
import android.view.View;

import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.TextFormatter;
import app.manager.SaturnManager;
import app.saturn.api.member.CarClubApi;
import app.saturn.channel.subscribe.CityLocationHelper;
import app.saturn.config.SubscribeConfig;
import app.saturn.navigation.SaturnRouter;
import app.saturn.router.ApiConfig;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.event.JoinCarClubEvent;
import cn.callalin.android.saturn.core.manager.citymanager.CityManager;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagInfoViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TalentTagInfoModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TagInfoView;
import cn.callalin.android.saturn.core.user.view.ScaleBackgroundContainer;
import cn.callalin.android.saturn.owners.role.RoleManagerFragment;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;

import de.greenrobot.event.EventBus;

/**
 * 标签详情头部区域的Presenter
 *
 */
public class TagInfoPresenter extends BasePresenter2<TagInfoView, TagInfoViewModel> {

    /**
     * Built in the constructor around the header's talent sub-view. bind forwards the talent card
     * data to it.
     */
    private final TalentTagInfoPresenter talentPresenter;

    public TagInfoPresenter(TagInfoView view) {
        super(view);
        talentPresenter = new TalentTagInfoPresenter(view.getTalentTagInfoView());
    }

    @Override
    public void bind(final TagInfoViewModel model) {
        if (model == null) {
            return;
        }

        ImageLoader.displayImageWithSize(view.getIcon(), model.logo, R.drawable.saturn__fragment_tag_detail_avatar);
        view.getName().setText(model.name);

        // The formatted counts go into a string resource that is parsed as HTML, so the resource
        // can carry markup.
        String headText = view.getContext().getString(R.string.saturn__channel_info_head,
                TextFormatter.formatCount(model.userCount),
                TextFormatter.formatCount(model.topicCount));
        view.getSubDetailText().setText(Html.fromHtml(headText));

        // The switch is only made visible here and never hidden, and it exists only when the view
        // provides it.
        if (model.showSwitch && view.getSwitchCity() != null) {
            view.getSwitchCity().setVisibility(View.VISIBLE);
            view.getSwitchCity().setOnClickListener(v -> {
                if (NetworkUtils.isNetworkAvailable()) {
                    CityManager.getInstance().launchList();
                    // The listener is registered when the list opens, and it removes itself as
                    // soon as a city is picked.
                    CityManager.getInstance().addListener(cityListener);
                } else {
                    ToastUtils.show("网络异常，请稍后再试");
                }
            });
        }

        if (view.getCover() != null) {
            view.getCover().setBlurMode(ScaleBackgroundContainer.BlurMode.CENTER_CROP);
            // An empty logo falls back to the bundled user background instead of loading from a
            // URL.
            if (StringUtils.isNotEmpty(model.logo)) {
                view.getCover().setBackgroundByUrl(model.logo);
            } else {
                view.getCover().setBackgroundByResId(R.drawable.user__bg);
            }
        }
        // The long click that opens the tag detail by id is attached only when
        // ApiConfig.debugEnabled is set.
        if (ApiConfig.debugEnabled) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SaturnRouter.openTagDetailById(model.tagId);
                    return true;
                }
            });
        }
        if (model.talentCardJsonData != null) {
            view.getTalentTagInfoView().setVisibility(View.VISIBLE);
            // The tag type falls back to 0 when tagData is null. The talent presenter itself hides
            // its view for type 11.
            talentPresenter.bind(new TalentTagInfoModel(model.tagId, model.tagData != null ? model.tagData.getTagType() : 0, model.talentCardJsonData));
        } else {
            view.getTalentTagInfoView().setVisibility(View.GONE);
        }

        // Only type 11 tags show the join button, and its label reflects isJoined at bind time.
        if (model.tagData != null && model.tagData.getTagType() == 11) {
            if (view.getJoinTv() != null) {
                view.getJoinTv().setVisibility(View.VISIBLE);
                if (model.tagData.isJoined()) {
                    view.getJoinTv().setText("退出");
                } else {
                    view.getJoinTv().setText("加入");
                }
                view.getJoinTv().setOnClickListener(v -> {
                    // A true result from checkLogin ends the click here, before anything is
                    // disabled.
                    if (DimenUtils.checkLogin("车友会")) {
                        return;
                    }
                    // The button stays unclickable while the request runs. The finally block turns
                    // it back on, on the main thread, whether the call succeeds, fails or throws.
                    v.setClickable(false);
                    CallalinConfig.execute(() -> {
                        try {
                            // Joined state is read at click time from model.tagData, which this
                            // code does not update. The posted event carries the new state
                            // (!isJoined) for its subscribers.
                            boolean isJoined = model.tagData.isJoined();
                            long carClubId = model.tagData.getTagId();
                            String carClubName = model.tagData.getTagName();
                            boolean success = isJoined
                                    ? new CarClubApi().quitClub(carClubId, carClubName)
                                    : new CarClubApi().joinClub(carClubId, carClubName);
                            if (success) {
                                if (isJoined) {
                                    ToastUtils.show("退出车友会成功");
                                } else {
                                    ToastUtils.show("加入车友会成功");
                                }
                                EventBus.getDefault().post(new JoinCarClubEvent(!isJoined, carClubId, carClubName));
                            }
                        } catch (Exception e) {
                            // Any exception from the API call is shown as a toast with its
                            // message.
                            ToastUtils.show(e.getMessage());
                        } finally {
                            ToastUtils.runOnMain(() -> v.setClickable(true));
                        }
                    });
                });
            }
        } else {
            if (view.getJoinTv() != null) {
                view.getJoinTv().setVisibility(View.GONE);
            }
        }

        // The tag id is passed to the role manager as a string, together with the tag name.
        view.setOnClickListener(v -> RoleManagerFragment.launch(String.valueOf(model.tagId), model.name));

        SaturnConfig config = SaturnManager.getInstance().getConfig();
        // Only a SubscribeConfig with showFooter false disables the header and removes the
        // drawables around the name. Any other config leaves both as they are.
        if (config instanceof SubscribeConfig) {
            if (!((SubscribeConfig) config).showFooter) {
                view.setEnabled(false);
                view.getName().setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * 城市变化回调
     */
    private final CityManager.OnCitySelectedListener cityListener = new CityManager.OnCitySelectedListener() {
        @Override
        public void onSelected(String id, String name, String status) {
            // The listener is removed before switching, so each registration handles a single
            // selection.
            CityManager.getInstance().removeListener(this);
            CityLocationHelper.switchCity(id, name);
        }
    };

}
