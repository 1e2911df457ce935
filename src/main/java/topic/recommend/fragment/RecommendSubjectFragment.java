/*
 * Lets the user pick one subject from a list loaded by SubjectPresenter and submit this topic to
 * it with an optional title. onCreate reads the arguments and creates the presenter,
 * onViewCreated2 binds the views, and every onResume shows a loading cover and asks the presenter
 * for subjects. The presenter answers through showSubjects or showError. The chosen row lives in
 * selectedLink, which both the row click handler and the adapter's radio binding read, so only one
 * subject is checked at a time.
 */
package topic.recommend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.core.util.CollectionUtils;
import app.debug.tools.CoverTipsHelper;
import app.debug.tools.EmptyTipsHelper;
import app.ui.card.adapter.CardPresenterAdapter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;
import app.ui.card.fragment.BaseRootFragment;
import topic.recommend.presenter.SubjectPresenter;
import topic.recommend.view.SubjectView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;
import cn.callalin.android.saturn.core.refactor.manager.view.SubjectItemView;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;
import cn.callalin.android.saturn.core.utils.SaturnTipsType;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.ui.framework.view.EmptyView;

import java.util.List;

/**
 * 推荐到主题Fragment
 */
public class RecommendSubjectFragment extends BaseRootFragment implements SubjectView {
    public long topicId;
    /**
     * Built from the arguments and carries the topic and tag ids; stays null if the arguments are
     * missing or reading them fails.
     */
    public PageLocationData pageLocation;

    public NavigationBarLayout navBar;
    public ListView listView;
    public EditText titleInput;
    public FrameLayout loadingLayout;

    public SubjectAdapter adapter;

    public SubjectPresenter presenter;

    /**
     * Null until a row is tapped. The confirm handler refuses to submit while it is null.
     */
    public ActionLink selectedLink;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__manager_fragment_recommend_subject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // Bundle.getLong yields 0 for a missing key, so absent ids become 0 rather than
                // failing.
                topicId = bundle.getLong("topicId");
                long tagId = bundle.getLong("tagId");
                // Any exception in this block is swallowed. Fields assigned before the failure
                // keep their values; for example, topicId survives a failed cast of pageLocation.
                PageLocation pageLocation = (PageLocation) bundle.getSerializable("pageLocation");
                this.pageLocation = new PageLocationData(pageLocation);
                PageData pageData = new PageData();
                pageData.setTopicId(topicId);
                pageData.setTagId(tagId);
                this.pageLocation.setData(pageData);
            } catch (Exception e) {

            }
        }
        // Created even without arguments, so showLoading in onResume can always call it.
        this.presenter = new SubjectPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subjects reload on every resume. selectedLink is not cleared, so a previous choice stays
        // checked if a subject with the same id comes back.
        showLoading();
    }

    public final void showLoading(){
        CoverTipsHelper.showTips(loadingLayout, SaturnTipsType.LOADING);
        presenter.loadSubjects();
    }

    @Override
    public void onViewCreated2(View root, Bundle savedInstanceState) {
        navBar = (NavigationBarLayout) findViewById2(R.id.nav);
        listView = (ListView) findViewById2(R.id.listView);
        titleInput = (EditText) findViewById2(R.id.et_topic_title);
        loadingLayout = (FrameLayout) findViewById2(R.id.layout_loading);

        navBar.setTitle("推荐到主题");

        navBar.setImage(navBar.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        navBar.setDefaultText(navBar.getRightPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleInput.getText().toString();
                // An empty title is allowed, while 41 or more characters is rejected. The title is
                // checked before the selection, so when both are wrong only the title toast
                // appears.
                if (!TextUtils.isEmpty(title) && title.length() > 40) {
                    Toast.makeText(getActivity(), "标题不能超过40个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedLink == null) {
                    Toast.makeText(getActivity(), "请选择一个主题", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cover stays up until the presenter calls back, which blocks further taps on
                // the list.
                CoverTipsHelper.showTips(loadingLayout, SaturnTipsType.LOADING);
                // Sends the raw title, possibly empty, and pageLocation, which may be null if
                // reading the arguments failed.
                presenter.submit(selectedLink.getId(), topicId, title, pageLocation);
            }
        }).setText("确定");

        adapter = new SubjectAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap replaces any earlier choice, and the refresh re-binds rows so only the
                // matching radio button is checked.
                selectedLink = adapter.getItem(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showSubjects(List<ActionLink> subjects) {
        // Presenter results can arrive after the fragment is detached, when getString and
        // getActivity would no longer work.
        if (!isAdded()){
            return;
        }
        CoverTipsHelper.hide(loadingLayout, SaturnTipsType.LOADING);
        if (CollectionUtils.isEmpty(subjects)){
            EmptyTipsHelper.showEmptyView(listView,
                    getString(R.string.saturn__message_no_result),
                    R.drawable.saturn__ic_search_no_result,
                    new EmptyView.RefreshListener(){
                        @Override
                        public void onRefresh() {
                            // Retrying from the empty view reloads directly, without showing the
                            // loading cover that showLoading adds.
                            presenter.loadSubjects();
                        }
                    }
            );
        }else {
            // Only a non-empty result replaces the adapter's data.
            adapter.setData(subjects);
        }
    }

    @Override
    public void showError(String subject, boolean end) {
        if (!isAdded()){
            return;
        }
        CoverTipsHelper.hide(loadingLayout, SaturnTipsType.LOADING);
        Toast.makeText(getActivity(), subject, Toast.LENGTH_SHORT).show();
        // When end is true, the whole screen closes after the toast.
        if (end){
            getActivity().finish();
        }
    }

    @Override
    public String getStatName() {
        return "推荐到主题";
    }

    public class SubjectAdapter extends CardPresenterAdapter<ActionLink> {

        @Override
        public ItemView createView(ViewGroup parent, int viewType) {
            return SubjectItemView.create(parent);
        }

        @Override
        public BasePresenter2 createPresenter(View view, int viewType) {
            return new BasePresenter2<SubjectItemView, ActionLink>((SubjectItemView) view) {
                @Override
                public void bind(final ActionLink data) {
                    view.getSubjectName().setText(data.getLabel());

                    if (selectedLink != null) {
                        // Rows are matched to the selection by id.
                        if (data.getId() == selectedLink.getId()) {
                            view.getRadioButton().setChecked(true);
                        } else {
                            view.getRadioButton().setChecked(false);
                        }
                    } else {
                        // Every branch sets the radio button explicitly, so no row keeps a check
                        // from an earlier bind.
                        view.getRadioButton().setChecked(false);
                    }
                }
            };
        }
    }
}
