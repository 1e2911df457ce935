/*
 * Shows a topic's videos in a ListView with a header slot, highlights the selected row and reports
 * selections to a listener. newInstance packs the article list and topic details into arguments;
 * onCreateView inflates the list and makes an empty header frame; onActivityCreated picks the
 * listener, copies the list from the arguments and attaches the selectable adapter after the
 * header. A selection can arrive through selectArticle, which falls back to the first row, or
 * through onItemClick; both set the adapter's selected ID, redraw and call onArticleSelected.
 * showVideoDescription places or updates a VideoCommentHeaderFragment inside the header frame.
 */
package app.news.category;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.client.base.news.feed.list.AdapterConfig;
import app.news.db.BaseToutiaoFragment;
import app.news.list.ArticleListDataAdapter;
import app.video.detail2.VideoCommentHeaderFragment;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑视频列表
 */
public class VideoListFragment3 extends BaseToutiaoFragment implements AdapterView.OnItemClickListener {

    /**
     * 外显 视频描述头部描述
     */
    public VideoCommentHeaderFragment videoCommentHeaderFragment;

    public ListView listView;
    public ArticleListDataAdapter adapter;
    /**
     * Null until onActivityCreated copies it from the arguments, and emptied in onDestroy.
     */
    public List<ArticleListEntity> articleList;
    /**
     * onActivityCreated reassigns this field, so a value from setListener lasts only if neither
     * the activity nor the parent fragment implements the interface.
     */
    public OnArticleSelectedListener listener;

    public static VideoListFragment3 newInstance(ArrayList<ArticleListEntity> data,
                                                 String title, String description,
                                                 String topicId, String imgUrl, int listType) {
        VideoListFragment3 fragment = new VideoListFragment3();
        Bundle args = new Bundle();
        // The list travels as a Serializable, which is why newInstance takes an ArrayList.
        args.putSerializable("___key_video_data", data);
        args.putString("___key_video_title", title);
        args.putString("___key_video_desc", description);
        args.putString("___key_video_topic", topicId);
        args.putInt("___key_video_type", listType);
        args.putString("___key_video_image", imgUrl);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * A FrameLayout with the id toutiao__tag_data; showVideoDescription uses that id as its
     * fragment container.
     */
    public View headerView;


    // 添加ListView的头部（专辑说明）
    public final void addListHeader() {
         // Called before setAdapter in onActivityCreated, and this header is what
         // getHeaderViewsCount counts in onItemClick.
         listView.addHeaderView(headerView);
    }

    public final void loadArticleList() {
        List<ArticleListEntity> data = (List<ArticleListEntity>) getArguments().getSerializable("___key_video_data");
        // Copied so that clearing it in onDestroy leaves the argument list unchanged; stays null
        // when the arguments hold no list.
        articleList = data == null ? null : new ArrayList<ArticleListEntity>(data);
    }

    /**
     * Returns the first row whose ID matches, or -1 for no match, an empty list or a null list.
     */
    public final int findArticleIndex(long articleId) {
        if (CollectionUtils.isNotEmpty(articleList)) {
            for (int i = 0; i < articleList.size(); i++) {
                if (articleId == articleList.get(i).getArticleId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * With rows [11, 12], a call with 0 selects 11 and reports 11. With a null or empty list
     * nothing is selected and the listener is not called; otherwise the adapter must already
     * exist.
     */
    public void selectArticle(long articleId) {
        if (CollectionUtils.isNotEmpty(articleList)) {
            if (findArticleIndex(articleId) < 0) {
                articleId = articleList.get(0).getArticleId();
            }
            adapter.getDataSource().selectedArticleId = articleId;
            adapter.notifyDataSetChanged();

            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                }
            });

            if (listener != null) {
                listener.onArticleSelected(articleId);
            }
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof OnArticleSelectedListener) {
            listener = (OnArticleSelectedListener) getActivity();
        }

        // Checked after the activity, so a parent fragment that implements the interface wins.
        if (getParentFragment() != null && getParentFragment() instanceof OnArticleSelectedListener) {
            listener = (OnArticleSelectedListener) getParentFragment();
        }

        loadArticleList();

        AdapterConfig.AdapterConfigBuilder builder = new AdapterConfig.AdapterConfigBuilder();
        // selectable must stay true, or onItemClick ignores taps.
        builder.selectable(true);
        builder.highlightSelected(true);

        adapter = new ArticleListDataAdapter(articleList, builder.build());

        // The header is added before the adapter is set, matching the header offset used in
        // onItemClick.
        addListHeader();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.toutiao__fragment_show_video_list, container, false);

        headerView = new FrameLayout(getContext());
        headerView.setId(R.id.toutiao__tag_data);

        return listView;
    }



    @Override
    public String getStatName() {
        return "视频列表页面";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears the list passed to the adapter and redraws; any exception during this
            // teardown is swallowed.
            if (CollectionUtils.isNotEmpty(articleList)) {
                articleList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
        }

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // ListView positions include the header: with one header, position 0 is ignored and
        // position 3 maps to row 2 of articleList.
        int offset = listView.getHeaderViewsCount();
        if (index < offset) {
            return;
        }

        ArticleListEntity entity = articleList.get(index - offset);
        AdapterConfig dataSource = adapter.getDataSource();
        // Tapping the already selected row reaches the listener too, which asks for it again only
        // when its load failed.
        // Selection changes only when the config is selectable, which onActivityCreated sets to
        // true.
        if (dataSource.selectable) {
            dataSource.selectedArticleId = entity.getArticleId();
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onArticleSelected(entity.getArticleId());
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The first call puts the header fragment into the header frame; later calls only pass it the
     * new article, title and description.
     */
    public void showVideoDescription(ArticleEntity entity, String title, String introduction) {
        if (isDestroyed()) {
            return;
        }

        if (videoCommentHeaderFragment == null) {
            videoCommentHeaderFragment = VideoCommentHeaderFragment.newInstance(entity, title, introduction, false);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.toutiao__tag_data, videoCommentHeaderFragment)
                    .commitAllowingStateLoss();
        } else {
            videoCommentHeaderFragment.setVideoData(entity, title, introduction);
        }

    }

    /**
     * Called by the parent before the commit; see the listener field for when onActivityCreated
     * replaces it.
     */
    public void setListener(OnArticleSelectedListener listener) {
        this.listener = listener;
    }



    /**
     * 文章选择的回调
     */
    public interface OnArticleSelectedListener {
        /**
         * Receives the article ID of each programmatic or tapped selection, including a repeat of
         * the current one.
         */
        void onArticleSelected(long articleId);
    }
}
