/*
 * A tag-list page for the user's saved driving school. The school is read from
 * SchoolHelper.getLastSchool on every call and is not stored in a field. Without a school, loading
 * is blocked, refresh is turned off and a no-school panel lets the user pick one; debug builds use
 * a test school instead. A SchoolChangeReceiver created in onAttach passes chosen schools to
 * schoolListener, and updateSchool runs SchoolUpdateTask. That task fetches the school's tag,
 * copies its data into the SchoolInfo and saves it. It then posts SchoolUpdateDoneTask, which
 * refreshes the panel and switches school. On success inside a TagDetailActivity, the activity is
 * finished and the school's tag detail is reopened.
 */
package app.ask.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.api.TagApi;
import app.saturn.channel.subscribe.LoadCallback;
import app.saturn.channel.subscribe.SchoolChangeReceiver;
import app.saturn.channel.subscribe.SchoolHelper;
import app.saturn.support.TagEventTracker;
import app.topic.flow.TopicItemConverter;
import app.saturn.navigation.SaturnRouter;
import app.debug.tools.DimenUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.activity.TagDetailActivity;
import cn.callalin.android.saturn.sdk.model.SchoolInfo;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import java.util.List;

public class SchoolFragment extends TagListFragment {
    public View noSchoolView;
    public View chooseSchoolButton;
    /**
     * Created in onAttach with schoolListener attached, then unregistered and set to null in
     * onDetach.
     */
    public SchoolChangeReceiver schoolManager;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_channel_no_school;
    }

    @Override
    public boolean isReadyToLoad() {
        // getCurrentSchool reads the store again on each call, so the two calls here can see
        // different values if the saved school changes in between.
        bottomView.setVisibility(getCurrentSchool() == null ? View.INVISIBLE : View.VISIBLE);
        return super.isReadyToLoad() && getCurrentSchool() != null;
    }

    @Override
    public TagDetailJsonData fetchTagDetail(long tagId) throws InternalException, ApiException, HttpException {
        // The tagId argument is ignored. Fetching the detail also copies tag data into the current
        // school and saves it through saveSchoolTag.
        return saveSchoolTag(getCurrentSchool());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        schoolManager = new SchoolChangeReceiver();
        schoolManager.setListener(schoolListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check together with the reset makes a second onDetach do nothing.
        if (schoolManager != null) {
            schoolManager.unregister();
            schoolManager = null;
        }
    }

    @Override
    public List<TopicItemViewModel> buildTopicList(PageModel pageModel) {
        if (getCurrentSchool() == null) {
            return null;
        }
        // The panel refresh is posted to the UI thread instead of running here. It is queued
        // before the fetch below, so it runs whether that fetch succeeds or fails.
        ToastUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshSchoolState();
            }
        });
        if (getActivity() == null) {
            return null;
        }
        // Any exception from the fetch is printed and turned into a null result, which is the same
        // result as having no school.
        try {
            return TopicItemConverter.fetchSchoolTopics(
                    pageModel,
                    getCurrentSchool(),
                    tagParams.getSelectedTag(),
                    tagParams.getHideTabs(),
                    adapter.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);
        noSchoolView = view.findViewById(R.id.no_school_container);
        chooseSchoolButton = view.findViewById(R.id.choose_school);
        refreshSchoolState();
    }

    @Override
    public void loadImage(ImageView publishButton) {
        super.loadImage(publishButton);
        // refreshSchoolState passes the publishButton field, which can be null. Note that the base
        // loadImage above still receives it.
        if (publishButton == null) {
            return;
        }
        // The button shows only when a school is saved and its school code is not empty. Otherwise
        // it is GONE and takes no space.
        boolean visible = getCurrentSchool() != null && StringUtils.isNotEmpty(getCurrentSchool().getSchoolCode());
        publishButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void refreshSchoolState() {
        // Posted runnables can run after the fragment is detached. Without this guard, the views
        // and getActivity would be used on a detached fragment.
        if (!isAdded()) {
            return;
        }
        // Publish-button visibility is applied again for the school currently saved.
        loadImage(publishButton);
        if (getCurrentSchool() == null) {
            refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            noSchoolView.setVisibility(View.VISIBLE);
            chooseSchoolButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In debug builds a test school goes through the same updateSchool path that a
                    // real selection uses.
                    if (CallalinConfig.isDebug()) {
                        // 测试模式专用
                        SchoolInfo schoolInfo = SchoolHelper.createTestSchool();
                        updateSchool(schoolInfo);
                        ToastUtils.showToast("驾校切换（测试模式可见）");
                    } else {
                        SchoolHelper.openSchoolSelect(false);
                    }
                }
            });
        } else {
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            noSchoolView.setVisibility(View.GONE);
        }
    }

    /**
     * Not cached: each call reads SchoolHelper again.
     */
    public final SchoolInfo getCurrentSchool() {
        return SchoolHelper.getLastSchool();
    }

    public final void updateSchool(SchoolInfo schoolInfo) {
        CallalinConfig.execute(new SchoolUpdateTask(this, schoolInfo));
    }

    /**
     * Built when the fragment is constructed, so it is already set when onAttach hands it to the
     * receiver.
     */
    public SchoolChangeReceiver.SchoolChangeListener schoolListener = new SchoolChangeReceiver.SchoolChangeListener() {
        @Override
        public void onUpdateSchool(SchoolInfo schoolInfo) {
            TagEventTracker.onEvent("同驾校频道－选择所在驾校（未）－选择驾校");
            updateSchool(schoolInfo);
        }
    };

    public LoadCallback schoolCallback = new LoadCallback() {
        @Override
        public void onLoadStart() {
        }

        @Override
        public void onSuccess() {
            FragmentActivity activity = getActivity();
            // The switch can finish after the activity has been destroyed, and in that case
            // nothing is done.
            if (DimenUtils.isActivityDestroyed(activity)) {
                return;
            }
            // Only inside a TagDetailActivity is the page finished and reopened. The tag id it
            // reopens with is the one saveSchoolTag stored.
            if (activity instanceof TagDetailActivity) {
                getActivity().finish();
                SaturnRouter.openTagDetailById(getCurrentSchool().getTagId());
            }
        }

        @Override
        public void onLoadError(Exception e) {
        }
    };

    public final TagDetailJsonData saveSchoolTag(SchoolInfo record) {
        // A null record or an empty school code returns null and saves nothing.
        if (record == null || StringUtils.isEmpty(record.getSchoolCode())) {
            return null;
        }
        SchoolInfo schoolInfo = record;
        try {
            TagDetailJsonData tagDetailJsonData = new TagApi().getTagDetailByTitle(schoolInfo.getSchoolCode());
            // The passed SchoolInfo object itself is changed: its tag id, logo, topic count and
            // member count are filled in before it is saved.
            schoolInfo.setTagId(tagDetailJsonData.getTagId());
            schoolInfo.setLogo(tagDetailJsonData.getLogo());
            schoolInfo.setTopicCount(tagDetailJsonData.getTopicCount());
            schoolInfo.setUserCount(tagDetailJsonData.getMemberCount());
            SchoolHelper.saveLastSchool(schoolInfo);
            return tagDetailJsonData;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getStatName() {
        return "标签详情页-驾校";
    }


    /**
     * A static nested class that holds its fragment through an explicit owner field rather than an
     * implicit outer reference.
     */
    private static class SchoolUpdateTask implements Runnable {
        private final SchoolInfo info;
        private final SchoolFragment owner;

        public SchoolUpdateTask(SchoolFragment owner, SchoolInfo info) {
            this.owner = owner;
            this.info = info;
        }

        @Override
        public void run() {
            // The result is ignored. The done task is posted even when saveSchoolTag failed and
            // saved nothing.
            owner.saveSchoolTag(info);
            ToastUtils.postOnUiThread(new SchoolUpdateDoneTask(this));
        }
    }

    private static class SchoolUpdateDoneTask implements Runnable {
        private final SchoolUpdateTask task;

        public SchoolUpdateDoneTask(SchoolUpdateTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // The panel is refreshed before the switch; refreshSchoolState returns early if the
            // fragment is no longer added.
            task.owner.refreshSchoolState();
            FragmentActivity activity = task.owner.getActivity();
            // getActivity can return null here if the fragment has detached; the value is passed
            // on as it is.
            SchoolHelper.switchSchool(activity, task.info, task.owner.schoolCallback);
        }
    }

}
