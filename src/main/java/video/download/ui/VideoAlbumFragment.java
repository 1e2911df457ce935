package video.download.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.common.image.ImageLoader;
import app.core.util.ToastUtils;
import app.core.utils.DensityUtils;
import app.video.download.VideoDownloadDao;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.video.activity.VideoListActivity;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloaded videos by album: one row per media account whose videos finished downloading,
 * with its picture, name and number of videos. A tap lists that account's videos.
 */
public class VideoAlbumFragment extends Fragment {
    private ListView listView;
    private TextView emptyView;
    private final AlbumAdapter adapter = new AlbumAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(inflater.getContext());
        emptyView.setText("还没有下载完成的视频");
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Album album = adapter.getItem(position);
                VideoListActivity.start(view.getContext(), album.tordaRiaId, album.name);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final List<Album> albums = group(VideoDownloadDao.getInstance().queryFinishedDownloads());
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded() || listView == null) {
                            return;
                        }
                        adapter.setAlbums(albums);
                        emptyView.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    private static List<Album> group(List<VideoDownload> downloads) {
        Map<Long, Album> albums = new LinkedHashMap<>();
        if (downloads != null) {
            for (VideoDownload download : downloads) {
                Album album = albums.get(download.tordaRiaId);
                if (album == null) {
                    album = new Album();
                    album.tordaRiaId = download.tordaRiaId;
                    album.name = download.tordaRiaName;
                    album.imageUrl = download.tordaRiaImageUrl;
                    albums.put(download.tordaRiaId, album);
                }
                album.count++;
            }
        }
        return new ArrayList<>(albums.values());
    }

    private static class Album {
        long tordaRiaId;
        String name;
        String imageUrl;
        int count;
    }

    private static class AlbumAdapter extends BaseAdapter {
        private final List<Album> albums = new ArrayList<>();

        void setAlbums(List<Album> list) {
            albums.clear();
            albums.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Album getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return albums.get(position).tordaRiaId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
            } else {
                Context context = parent.getContext();
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                int padding = DensityUtils.dip2px(12);
                row.setPadding(padding, padding, padding, padding);
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(image, new LinearLayout.LayoutParams(DensityUtils.dip2px(48), DensityUtils.dip2px(48)));
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(padding, 0, 0, 0);
                texts.addView(new TextView(context));
                texts.addView(new TextView(context));
                row.addView(texts);
            }
            Album album = albums.get(position);
            ImageLoader.display(album.imageUrl, (ImageView) row.getChildAt(0));
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            ((TextView) texts.getChildAt(0)).setText(album.name);
            ((TextView) texts.getChildAt(1)).setText(album.count + "个视频");
            return row;
        }
    }
}
