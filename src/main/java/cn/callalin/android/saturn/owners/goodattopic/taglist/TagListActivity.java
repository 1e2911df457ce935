package cn.callalin.android.saturn.owners.goodattopic.taglist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.saturn.api.SaturnApiClient;
import app.core.util.ToastUtils;

import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the tags an api path gives and hands the one tapped back to the caller, as
 * TagDetailJsonData under "key_select_tag".
 */
public class TagListActivity extends SaturnBaseTitleActivity {
    public static final String EXTRA_PAGE_PARAM = "__tag_list_page_param__";
    public static final String KEY_SELECT_TAG = "key_select_tag";
    public static final int REQUEST_CODE_SELECT_TAG = 1000;

    public TagListPageParam pageParam;
    public ListView listView;
    public final List<TagDetailJsonData> tags = new ArrayList<TagDetailJsonData>();
    public ArrayAdapter<String> adapter;

    public static void launch(Fragment fragment, TagListPageParam pageParam) {
        Intent intent = new Intent(fragment.getActivity(), TagListActivity.class);
        intent.putExtra(EXTRA_PAGE_PARAM, pageParam);
        fragment.startActivityForResult(intent, REQUEST_CODE_SELECT_TAG);
    }

    public static void launch(Activity activity, TagListPageParam pageParam) {
        Intent intent = new Intent(activity, TagListActivity.class);
        intent.putExtra(EXTRA_PAGE_PARAM, pageParam);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_TAG);
    }

    @Override
    public String getTitleText() {
        return pageParam == null ? "选择标签" : pageParam.getTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Serializable extra = getIntent().getSerializableExtra(EXTRA_PAGE_PARAM);
        pageParam = extra instanceof TagListPageParam ? (TagListPageParam) extra : null;
        super.onCreate(savedInstanceState);
        if (pageParam == null || TextUtils.isEmpty(pageParam.getApiPath())) {
            finish();
            return;
        }
        listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(KEY_SELECT_TAG, tags.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        android.view.ViewGroup container = (android.view.ViewGroup) findViewById(cn.callalin.android.saturn.R.id.container);
        container.addView(listView);
        loadTags();
    }

    public void loadTags() {
        final String apiPath = pageParam.getApiPath();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<TagDetailJsonData> result = null;
                try {
                    result = new SaturnApiClient().httpGetDataList(apiPath, TagDetailJsonData.class);
                } catch (Exception e) {
                    result = null;
                }
                final List<TagDetailJsonData> loaded = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (loaded == null) {
                            ToastUtils.showToast("标签加载失败");
                            return;
                        }
                        showTags(loaded);
                    }
                });
            }
        });
        executor.shutdown();
    }

    public void showTags(List<TagDetailJsonData> loaded) {
        tags.clear();
        tags.addAll(loaded);
        List<String> names = new ArrayList<String>();
        for (TagDetailJsonData tag : tags) {
            names.add(TextUtils.isEmpty(tag.getLabelName()) ? tag.getTagName() : tag.getLabelName());
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getStatName() {
        return "标签列表";
    }

    /**
     * What the tag list shows: its title and the api path its tags come from.
     */
    public static class TagListPageParam implements Serializable {
        public String title;
        public String apiPath;

        public TagListPageParam(String title, String apiPath) {
            this.title = title;
            this.apiPath = apiPath;
        }

        public String getTitle() {
            return title;
        }

        public String getApiPath() {
            return apiPath;
        }
    }
}
