/*
 * Lists the articles of one media source under a header showing its icon and description. The
 * MediaInfoEntity passed to newInstance is read back from the arguments in createHeaderView.
 * requestPage then uses its id and type to fetch the list, which prepareList prepares before it is
 * returned. Pull-down and load-more are both off.
 */
package app.news.category;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.article.api.MediaListApi;
import app.common.image.ImageLoader;
import app.client.base.news.feed.list.AdapterConfig;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.MediaInfoEntity;

import java.util.List;

public class MediaNewsListFragment extends ArticleListFragment {
    public MediaInfoEntity mediaInfo;

    public static MediaNewsListFragment newInstance(MediaInfoEntity mediaInfo) {
        MediaNewsListFragment f = new MediaNewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("media_info", mediaInfo);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public String getStatName() {
        return "媒体页新闻页面";
    }

    @Override
    public void setupPullDown() {
        listView.setPullDown(false);
    }

    @Override
    public BaseListAdapter createAdapter() {
        return adapter = new ArticleListDataAdapter(dataList, new AdapterConfig.AdapterConfigBuilder().build());
    }

    @Override
    public View createHeaderView() {
        // This is the only place mediaInfo is assigned, so it must run before requestPage and
        // before onViewCreated checks the field.
        mediaInfo = (MediaInfoEntity) getArguments().getSerializable("media_info");
        View headerView = View.inflate(getActivity(), R.layout.toutiao__media_header, null);
        ImageView iconView = (ImageView) headerView.findViewById(R.id.media_icon);
        TextView descView = (TextView) headerView.findViewById(R.id.media_desc);
        ImageLoader.display(mediaInfo.getImageUrl(), iconView);
        descView.setText(mediaInfo.getDescription());
        return headerView;
    }

    @Override
    public List<ArticleListEntity> requestPage(int page) throws Exception {
        // The page argument is not used. Every request sends the same media id, type,
        // boundArticleId and reloadOnResume.
        List<ArticleListEntity> list = new MediaListApi().getMediaList(mediaInfo.getMediaId(), mediaInfo.getType(), boundArticleId, reloadOnResume);
        prepareList(list);
        return list;
    }

    @Override
    public boolean handleList(List<ArticleListEntity> list) {
        // Accepts every list as handled, including empty ones.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mediaInfo == null) {
            // Without media info the hosting activity is closed and the base view setup is
            // skipped.
            getActivity().finish();
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }
}
