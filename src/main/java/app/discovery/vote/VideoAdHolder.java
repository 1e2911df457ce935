/*
 * Plays an advert video inline in a list row and starts or stops it as the row scrolls in and out
 * of view. bind records the entity, walks up from the parent to find the enclosing pull-to-refresh
 * list, attaches one scroll listener per list, and starts playback when the entity's tag is an
 * AdItemHandler with video media. The shared InlineVideoManager does the actual playback. The
 * playing flag records whether this holder wants its video running, and progress events for the
 * bound entity's category release or restart playback.
 */
package app.discovery.vote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.TimeFormatter;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.ImageItemHolder;
import app.video.player2.InlineVideoManager;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;
import cn.callalin.android.qichetoutiao.lib.widget.ScaleRelativeLayout;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.bean.AdItemMedia;
import cn.callalin.android.video.VideoEntity;

import java.util.ArrayList;

public class VideoAdHolder extends ImageItemHolder {

    public ArticleListEntity entity;
    public ScaleRelativeLayout videoContainer;
    public TextView adLabel;

    public AdItemHandler adHandler;
    public CommonPullToAdRefreshListView listView;
    /**
     * Set true by bind and startVideo and false by stopAdVideo. It records intent only; actual
     * player state is asked of the manager through isPlayingFor.
     */
    public boolean playing = false;
    public ViewGroup container;
    /**
     * The list that already carries this holder's scroll listener, so rebinding within the same
     * list adds no second listener.
     */
    private CommonPullToAdRefreshListView scrollListenerOwner;
    private boolean attachListenerAdded = false;
    private final InlineVideoManager.ProgressListener progressListener;

    public VideoAdHolder(ViewGroup parent, AdapterConfig adapterConfig) {
        super(parent, adapterConfig);

        this.container = parent;
        videoContainer = (ScaleRelativeLayout) view.findViewById(R.id.layout_for_video_container);
        ImageView coverView = (ImageView) view.findViewById(R.id.layout_for_video_cover);
        adLabel = (TextView) view.findViewById(R.id.tv_info_stream_video_ad_label);

        // Registered at construction, taken out while the item's view is off the window and put
        // back when it returns. Each event is compared against whatever entity was bound last.
        progressListener = new InlineVideoManager.ProgressListener() {
            @Override
            public void onProgress(long categoryId, boolean isPlaying) {
                handleCategoryEvent(categoryId, isPlaying);
            }
        };
        InlineVideoManager.getInstance().addProgressListener(progressListener);
    }

    public void bindScrollListener() {
        // Skips when no enclosing list was found or when this list already has the listener.
        if (listView == null || listView == scrollListenerOwner) {
            return;
        }
        scrollListenerOwner = listView;
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Logger.debug("列表视频广告", "onScroll, firstVisibleItem=" + firstVisibleItem + ", visibleItemCount=" + visibleItemCount + ", totalItemCount=" + totalItemCount);
                // Converts the list's visible index to a data position by removing header rows.
                // With firstVisibleItem 3, 2 headers and 5 visible items, positions 1 to 5 count
                // as visible: position 4 starts the video and position 6 stops it. The check reads
                // the entity bound last.
                int startIndex = firstVisibleItem - listView.getListView().getHeaderViewsCount();
                if (entity.positionInListView >= startIndex && entity.positionInListView < startIndex + visibleItemCount) {
                    if (!playing) {
                        startVideo();
                    }
                } else {
                    if (playing) {
                        stopAdVideo();
                    }
                }
            }
        });
    }

    public final void startVideo() {
        playAdVideo();
        playing = true;
    }

    public final void stopAdVideo() {
        // Release is called on the shared manager as a whole, not on anything tied to this row.
        InlineVideoManager.getInstance().release();
        playing = false;
    }

    public final void playAdVideo() {

        // Returns without playing when there is no handler or no video media; the playing flag
        // keeps whatever the caller set.
        if (adHandler == null) {
            return;
        }
        AdItemMedia media = adHandler.getVideoMedia();
        if (media == null) {
            return;
        }

        // A one-entry source list with a single standard-definition stream built from the ad
        // media.
        ArrayList<VideoEntity> videoEntities = new ArrayList<>();
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.url = media.getUrl();
        videoEntity.description = "标清";
        videoEntity.videoType = TimeFormatter.getVideoType(media.getUrl());
        videoEntity.contentType = 4;
        videoEntity.tag = media;

        videoEntities.add(videoEntity);

        // Fired on every call, so each restart from scrolling or a category event counts as
        // another view.
        adHandler.fireViewStatistic();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entity's tag at click time, so the click is credited to the ad bound
                // when the tap happens.
                if (entity.tag instanceof AdItemHandler) {
                    ((AdItemHandler) entity.tag).fireClickStatistic();
                }
            }
        };
        InlineVideoManager.getInstance().play(entity, videoContainer, videoEntities, media.getFirstFrame(), media.getDuration(), clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__list_info_stream_video_ad;
    }

    @Override
    public void bind(ArticleListEntity entity) {
        super.bind(entity);
        this.entity = entity;
        // Set before playback is tried, so the scroll listener does not call startVideo again
        // while the row stays visible.
        playing = true;

        Logger.debug("列表视频广告", "bind");

        // 向上查找所在的列表，最多20层
        View currentView = container;
        // Walks at most 20 ancestors up from the parent and stops at the first
        // CommonPullToAdRefreshListView. If none is found, listView keeps its earlier value.
        int i = 0;
        while (i++ < 20) {
            if (currentView.getParent() instanceof CommonPullToAdRefreshListView) {
                listView = (CommonPullToAdRefreshListView) currentView.getParent();
                break;
            }
            currentView = (View) currentView.getParent();
        }

        bindScrollListener();

        // Hides the params view that ImageItemHolder shows, when the layout has one.
        if (params != null) {
            params.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(entity.getLabelTitle())) {
            adLabel.setVisibility(View.GONE);
        } else {
            adLabel.setText(entity.getLabelTitle());
            adLabel.setVisibility(View.VISIBLE);
        }

        Object obj = entity.tag;
        if (obj instanceof AdItemHandler) {
            adHandler = (AdItemHandler) obj;

            // Playback starts as soon as an ad entity is bound, before the scroll listener has run
            // for it.
            playAdVideo();

        }

        // A listener is added on the first bind only. Besides logging, it keeps the progress
        // listener registered only while the view is on the window, so the shared manager does not
        // hold the holder and its views after the list is gone.
        if (!attachListenerAdded) {
            attachListenerAdded = true;
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Logger.debug("列表视频广告", "onViewAttachedToWindow");
                    // The constructor has already registered the listener, so the contains check
                    // stops a duplicate on the first attach and only re-adds it after a detach
                    // removed it.
                    if (!InlineVideoManager.getInstance().progressListeners.contains(progressListener)) {
                        InlineVideoManager.getInstance().addProgressListener(progressListener);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    Logger.debug("列表视频广告", "onViewDetachedFromWindow");
                    InlineVideoManager.getInstance().progressListeners.remove(progressListener);
                }
            });
        }
    }

    public final void handleCategoryEvent(long categoryId, boolean isPlaying) {
        // Only events for the bound entity's category matter. If the manager is playing this
        // entity and the event reports not playing, playback is released. If it is not playing
        // this entity, the event reports playing and this holder still wants playback, the ad
        // video is started again.
        if (entity.getCategoryId() == categoryId) {
            if (InlineVideoManager.getInstance().isPlayingFor(entity)) {
                if (!isPlaying) {
                    InlineVideoManager.getInstance().release();
                }
            } else {
                if (isPlaying) {
                    if (playing) {
                        playAdVideo();
                    }
                }
            }
        }
    }

}
