/*
 * Lists videos related to one car serial, 20 per request, using a serial-style adapter and no
 * header. pageNo is set to 1 when the view is created or the first load begins. Each handled list
 * moves it forward by one, and requestPage reads it in place of its page argument. The serial name
 * is used only in the empty-state text.
 */
package app.news.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.article.api.car.CarSerialRelatedApi;
import app.client.base.news.feed.list.AdapterConfig;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class SerialVideoListFragment extends ArticleListFragment {
    public int pageNo;
    public long serialId;

    public static SerialVideoListFragment newInstance(long serialId, String serialName) {
        SerialVideoListFragment f = new SerialVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("serialId", serialId);
        bundle.putString("serialName", serialName);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public BaseListAdapter createAdapter() {
        List<ArticleListEntity> list = dataList;
        AdapterConfig.AdapterConfigBuilder builder = new AdapterConfig.AdapterConfigBuilder();
        builder.setSerialStyle(true);
        return adapter = new ArticleListDataAdapter(list, builder.build());
    }

    @Override
    public List<ArticleListEntity> requestPage(int page) throws Exception {
        return new CarSerialRelatedApi().getCarSerialRelated(serialId, pageNo, 20);
    }

    @Override
    public boolean handleList(List<ArticleListEntity> entityList) {
        // Advances on every handled list, empty ones included, so the next request always asks for
        // the following page.
        pageNo++;
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageNo = 1;
        // Read before the base view is created, so serialId is already set when requestPage later
        // reads it.
        serialId = getArguments().getLong("serialId");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public void onFirstLoad() {
        pageNo = 1;
        super.onFirstLoad();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String serialName = getArguments().getString("serialName");
        listView.setEmptyImageResID(R.drawable.toutiao__search_no_data);
        // A missing serial name is formatted as the text null inside the quotes.
        listView.setEmptyTextInfo(String.format("没有找到\"%s\"相关的视频", new Object[]{serialName}));
    }

    @Override
    public String getStatName() {
        return "车系视频";
    }

    @Override
    public View createHeaderView() {
        return null;
    }
}
