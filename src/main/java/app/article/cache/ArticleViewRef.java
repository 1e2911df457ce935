/*
 * Keeps one process-wide, softly held ScrollVideoFragment and forwards list and playback calls to
 * it. Every method looks the fragment up again through getView. If setView was never called or the
 * collector has cleared the reference, queries return fixed defaults (0, Long.MIN_VALUE, true for
 * isNoMore, false for isLoading) and commands do nothing.
 */
package app.article.cache;

import app.core.util.ScreenUtils;
import app.common.DimensionUtils;
import app.news.category.VideoListFragment2;
import app.video.playback.VideoPlayer;
import video.player.PlaybackListener;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.lang.ref.SoftReference;

public class ArticleViewRef {

    public static ArticleViewRef instance = new ArticleViewRef();

    /**
     * Null until the first setView; the SoftReference lets the garbage collector clear the
     * fragment under memory pressure.
     */
    public SoftReference<ScrollVideoFragment> viewRef;

    public static ArticleViewRef getInstance() {
        return instance;
    }

    public void setView(ScrollVideoFragment view) {
        // Replaces any earlier reference; setView(null) gives a reference whose get returns null,
        // which every caller treats as no view.
        viewRef = new SoftReference<>(view);
    }

    public ScrollVideoFragment getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public long getFirstItemId() {
        ScrollVideoFragment view = getView();
        return view != null ? view.getCurrentArticleId() : 0;
    }

    public long getLastItemId() {
        ScrollVideoFragment view = getView();
        // Long.MIN_VALUE marks the missing view here, where getFirstItemId uses 0.
        return view != null ? view.getPlayingArticleId() : Long.MIN_VALUE;
    }

    public boolean isNoMore() {
        ScrollVideoFragment view = getView();
        // True both when no view is held and while the held view is fullscreen.
        return view == null || view.isFullscreen();
    }

    public boolean isLoading() {
        ScrollVideoFragment view = getView();
        return view != null && view.isVideoPlaying();
    }

    public void reset() {
        // The static release runs even with no view; only the follow-up setRefreshing(false) needs
        // the fragment.
        VideoPlayer.releaseAll();
        setRefreshing(false);
    }

    public void setArticle(ArticleListEntity articleEntityList) {
        ScrollVideoFragment view = getView();
        if (view != null) {
            view.bindArticle(articleEntityList);
        }
    }

    public void setTitleAlpha(float alpha) {
        ScrollVideoFragment view = getView();
        if (view != null) {
            view.onDrag(alpha);
        }
    }

    public void setRefreshing(boolean refreshing) {
        ScrollVideoFragment view = getView();
        if (view != null) {
            view.setVideoVisible(refreshing);
        }
    }

    public boolean tryStartVideo() {
        ScrollVideoFragment view = getView();
        // Short-circuit order keeps view non-null inside the if; it pauses and returns true only
        // for a fullscreen view whose video is visible.
        boolean videoStarted = view != null && view.isFullscreen() && view.isVideoVisible();
        if (videoStarted) {
            view.pausePlayback();
        }
        return videoStarted;
    }

    public void setScrollPosition(int scrollPosition) {
        ScrollVideoFragment view = getView();
        if (view != null) {
            view.onPlayProgress(scrollPosition);
        }
    }

    public void applyLayout(long channelId, boolean isWeiChe, boolean isUpdateWhole) {
        ScrollVideoFragment view = getView();
        if (view != null) {
            view.setArticleIds(channelId);
            view.setAnchorTop(isUpdateWhole);
            // Top padding is the title bar height, plus the status bar unless isUpdateWhole, plus
            // 36dp for single-page channels; bottom is 49dp unless isWeiChe. Example:
            // isUpdateWhole false, not single page, isWeiChe false gives top = title bar + status
            // bar and bottom = 49dp in pixels.
            view.setVerticalPadding(
                    CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.core__title_bar_height)
                            + (isUpdateWhole ? 0 : ScreenUtils.getStatusBarHeight())
                            + (VideoListFragment2.isSinglePage(channelId) ? DimensionUtils.dpToPx(36.0f) : 0),
                    isWeiChe ? 0 : DimensionUtils.dpToPx(49.0f)
            );
        }
    }

    public void setHeaderData(PlaybackListener listener) {
        ScrollVideoFragment view = getView();
        if (view != null) {
            view.setVideoListener(listener);
        }
    }

}
