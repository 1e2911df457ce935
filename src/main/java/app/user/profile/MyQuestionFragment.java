/*
 * Shows the signed-in user's own questions as a cursor-paged topic list under a title bar. start
 * opens it inside FragmentContainerActivity, and the base list fragment loads pages through
 * getPageMode, createAdapter and createDataSource. Each fetchPage call sends the page model's
 * cursor to TopicApiClient.getMyAskList and stores the response cursor back on the model for the
 * next page. It then maps the returned topics to view models tagged with the ask tag id. onCreate
 * prompts login when no user is signed in.
 */
package app.user.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.common.LoginHelper;
import app.core.util.ToastUtils;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.saturn.api.TopicApiClient;
import app.saturn.list.BaseTopicListFragment;
import app.fetcher.page.PageLoader;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.manager.topiclist.FlowAdTopicAdapter;
import app.topic.flow.TagLabelHelper;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

public class MyQuestionFragment extends BaseTopicListFragment<TopicItemViewModel> {
    public static void start(Activity owner) {
        FragmentContainerActivity.start(owner, MyQuestionFragment.class, "我的问答", null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_base_recyclerview_with_titlebar;
    }

    @Override
    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public RecyclerPresenterAdapter<TopicItemViewModel> createAdapter() {
        return new FlowAdTopicAdapter(-1, false);
    }

    @Override
    public PageLoader<TopicItemViewModel> createDataSource() {
        return new PageLoader<TopicItemViewModel>() {
            @Override
            public List<TopicItemViewModel> fetchPage(PageModel pageModel) {
                ValueHolder request = new ValueHolder();
                // The current cursor is the only request value; on the first page it is whatever
                // the page model starts with.
                request.setValue(pageModel.getCursor());
                try {
                    FetchResponse<TopicListJsonData> response = new TopicApiClient().getMyAskList(request);
                    // Saving the new cursor before mapping means the next fetchPage continues
                    // after this page.
                    pageModel.setCursor(response.getCursor());
                    return TagLabelHelper.toTopicItemViewModels(response.getList(), null, TagData.getAskTagId(), false, 0L);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only shows a toast and launches login; creation continues, so the list is still set up.
        if (AccountManager.getInstance().getUser() == null) {
            ToastUtils.showToast("请先登陆");
            LoginHelper.startLogin("我的问答");
        }
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);
        setRootBackgroundColor(getResources().getColor(R.color.saturn__white));
        NavigationBarLayout navigationBarLayout = view.findViewById(R.id.nav);
        navigationBarLayout.setImage(navigationBarLayout.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        navigationBarLayout.setTitle("我的问答");
    }
}
