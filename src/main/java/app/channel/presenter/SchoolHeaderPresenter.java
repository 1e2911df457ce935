/*
 * Binds the school header of a tag page. Description fields go through a ChannelDescPresenter that
 * works on the same header view. The switch button looks up the last school and opens the school
 * selector. A school rank row is shown only when the config flag is on and the tag data carries
 * extra data; tapping it records a stats event and opens the ranking page for that city.
 */
package app.channel.presenter;

import android.text.Html;
import android.view.View;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.manager.SaturnManager;
import app.saturn.channel.subscribe.SchoolHelper;
import app.saturn.stats.SaturnStats;
import app.saturn.tag.subscribe.view.TagSwitchView;
import app.ui.mvp.BasePresenter2;
import webview.router.UrlRouterHolder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.ChannelDescModel;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.SchoolHeaderModel;
import cn.callalin.android.saturn.sdk.model.SchoolInfo;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

public class SchoolHeaderPresenter extends BasePresenter2<TagSwitchView, SchoolHeaderModel> {

    /**
     * Built on the same header view, so its bind writes into the same widgets and click listeners
     * as this presenter.
     */
    public final ChannelDescPresenter channelDescPresenter;

    public SchoolHeaderPresenter(TagSwitchView header) {
        super(header);
        channelDescPresenter = new ChannelDescPresenter(header);
    }

    /**
     * Looks up the last school through CallalinConfig.execute, then opens the school selector from
     * ToastUtils.post. The selector is told whether a previous school exists.
     */
    public final void loadSchoolInfo() {
        // The result of the lookup reaches the posted runnable through the final local lastSchool;
        // only whether it is null is passed on.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final SchoolInfo lastSchool = SchoolHelper.getLastSchool();
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        SchoolHelper.openSchoolSelect(lastSchool != null);
                    }
                });
            }
        });

    }

    @Override
    public void bind(final SchoolHeaderModel model) {
        if (model == null) return;

        // Set before the description bind, which overwrites it when the model's default image is
        // positive; reordering these two lines changes which one wins.
        view.setRank(R.drawable.saturn__fragment_tag_detail_avatar);

        // This bind also installs the click and long-click listeners on the header view.
        channelDescPresenter.bind(new ChannelDescModel(model));

        view.setOnClickSwitch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSchoolInfo();
            }
        });

        // Hidden up front so that a rebind without extra data, or with the flag off, hides a row
        // shown by an earlier bind.
        view.getRankContainer().setVisibility(View.GONE);

        if(model.getTagData() != null) {
            final TagDetailJsonData.ExtraData jiaxiaoExtraData = model.getTagData().getExtraData();

            if (SaturnManager.getInstance().getConfig().enableJiaxiaoRank
                    && jiaxiaoExtraData != null) {
                view.getRankContainer().setVisibility(View.VISIBLE);
                // A positive rank, for example 12, is passed as a Long into the format string and
                // the result is parsed as HTML; zero or a negative rank shows the empty-rank text.
                if (jiaxiaoExtraData.getJiaxiaoRank() > 0) {
                    view.getRankView().setText(Html.fromHtml(StringUtils.format(R.string.saturn__topic_school_rank, Long.valueOf(jiaxiaoExtraData.getJiaxiaoRank()))));
                } else {
                    view.getRankView().setText(R.string.saturn__topic_school_rank_empty);
                }
                view.getRankContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A failure while recording the stats event is caught, so the ranking
                            // page still opens.
                            SaturnStats.recordEvent("标签页-点击驾校排行榜", new String[]{String.valueOf(model.getTagData().getTagId()), String.valueOf(model.getTagData().getTagType())});
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // The city code is appended to the query exactly as the extra data holds
                        // it.
                        UrlRouterHolder.open("http://jiaxiao.nav.example/student/school-ranking/view?cityCode=" + jiaxiaoExtraData.getJiaxiaoCityCode());
                    }
                });
            }
        }
    }
}
