/*
 * Hosts video playback inside a FrameLayout. It inflates its own texture, cover, tool bar, seek
 * bar, spinner, error, lock and completion layers, and drives their visibility from a PlayState
 * machine in setState. Callers pass source lists through setVideoData or loadVideo, which build a
 * queue of VideoConfig entries: an optional head ad, the main video and an optional fixed tail
 * clip. setVideoInner loads one entry and picks a source index, playCurrent starts it through the
 * shared VideoPlayer registry keyed by URL, and onCompletion advances along the queue. Player,
 * surface and touch callbacks come back into the same fields, and drags on the texture seek or
 * change the music stream volume.
 */
package cn.callalin.android.video.widgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.video.R;
import cn.callalin.android.video.VideoEntity;
import cn.callalin.android.video.ad.AdVideoEntity;
import cn.callalin.android.video.manager.PlayState;

import app.activity.RemoteConfig;
import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.SharedPrefs;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import video.player.BufferListener;
import video.player.PlayStateListener;
import video.player.PlaybackListener;
import video.player.VideoPlayerListener;
import app.video.playback.PlaybackControl;
import app.video.playback.PlayerHolder;
import app.video.playback.ToggleCallback;
import app.video.playback.VideoPlayer;
import lib.base.android.video.util.ContextUtils;
import app.common.TimeFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its players, its seek bar, its clickable children and its texture's
 * surface lifecycle, so every callback below works on the fields of this one view.
 */
public class CallalinVideoView extends FrameLayout implements VideoPlayerListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, TextureView.SurfaceTextureListener {

    /**
     * Returns the player of the first source, in list order, that the registry holds one for. This
     * may differ from currentIndex; null means no source of this view has a player.
     */
    public final VideoPlayer findCurrentPlayer() {
        if (CollectionUtils.isNotEmpty(videoData)) {
            for (int i = 0; i < videoData.size(); i++) {
                VideoEntity videoEntity = videoData.get(i);
                VideoPlayer vp = VideoPlayer.getPlayer(videoEntity.url);
                if (vp != null) {
                    return vp;
                }
            }
        }
        return null;
    }

    /**
     * Reports horizontal scrollability in either direction while a player is playing. Parents that
     * ask their children before taking a horizontal drag, such as pagers, then leave the drag to
     * the seek gesture on the texture.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        VideoPlayer videoPlayer = findCurrentPlayer();
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    /**
     * Last known music stream level. The volume gesture and setVolumeOff or setVolumeOn write it,
     * and setVolumeOn restores it when the stream is at 0.
     */
    public int volume;
    public AudioManager audioManager;
    public boolean volumeOn;

    /**
     * Applies a state to every layer of the view. The field is assigned before the switch, so
     * changeState calls made inside some branches compare against the new state and switch to
     * none. That nested call runs the none branch and notifies listeners with none before this
     * call finishes and notifies them with the outer state.
     */
    private void setState(PlayState state) {
        this.state = state;

        int contentType;
        switch (state) {
            // Playing clears every overlay (cover, pause ad, lock, completion and error layers)
            // and hides the tool bar.
            case playing:
                updateSurfaceVisibility();
                pauseAdView.hide();
                Logger.info("PlayState", "playing");
                setCenterPlayActionVisible(false);
                hideLoading();
                showTopMenu(INVISIBLE, false, true);
                setControlsEnabled(true);
                showPauseIcons();
                hideErrorView();
                setCoverVisible(false);
                setTopMenuViewVisible(false);
                setLockedVisible(false, false);
                showCompleteView(false);
                errorLayout.setVisibility(GONE);
                break;
            case pause:
                updateSurfaceVisibility();
                // The pause ad is offered only when it is enabled. Inside pauseAdIfNeeded it also
                // needs content type 1 and a pause that did not come from onPauseRequested.
                if (pauseAdEnabled) {
                    pauseAdIfNeeded();
                }
                Logger.info("PlayState", "pause");
                hideLoading();
                showTopMenu(VISIBLE, true, false);
                setCenterPlayActionVisible(true);
                setControlsEnabled(true);
                showPlayIcons();
                hideErrorView();
                setCoverVisible(false);
                setTopMenuViewVisible(true);
                setLockedVisible(false, false);
                showCompleteView(false);
                break;
            case none:
                hideAdControl();
                pauseAdView.hide();
                Logger.info("PlayState", "none");
                showPlayIcons();
                hideLoading();
                showTopMenu(INVISIBLE, false, true);
                setCenterPlayActionVisible(true);
                setControlsEnabled(false);
                // Feeds the label's own text back to setDescription, so the label stays shown only
                // when videoType is 2; for any other type it is cleared.
                setDescription(durationView.getText().toString());
                setCoverVisible(true);
                noopHide();
                setTopMenuViewVisible(true);
                setLockedVisible(false, false);
                // setCompleteVisible sets this tag to true once a completion view has been shown,
                // so a later none state brings that view back. Without the tag it stays hidden.
                Boolean showComplete = (Boolean) completeContainer.getTag();
                showCompleteView(showComplete != null && showComplete);
                errorLayout.setVisibility(GONE);
                break;
            // Initializing keeps the cover up and shows the spinner, except for the tail clip,
            // until the playing state replaces them.
            case initializing:
                updateSurfaceVisibility();
                pauseAdView.hide();
                Logger.info("PlayState", "initializing");
                setCenterPlayActionVisible(false);
                updateLoadingVisibility();
                showTopMenu(INVISIBLE, false, true);
                setControlsEnabled(false);
                hideErrorView();
                setCoverVisible(true);
                setTopMenuViewVisible(true);
                setLockedVisible(false, false);
                showCompleteView(false);
                errorLayout.setVisibility(GONE);

                break;
            case error:
                Logger.info("PlayState", "error");
                Logger.info("TAG", "changeState none in set error");
                // An error changes the layout only while offline: the view drops to none, then the
                // error layout with its reload button replaces the center play button. While
                // online, only the close button and the listeners below are updated.
                if (!NetworkUtils.isConnected()) {
                    changeState(PlayState.none);
                    errorLayout.setVisibility(VISIBLE);
                    centerPlayImage.setVisibility(GONE);
                }
                break;
            // reset has no break and falls through to released, so both end in none.
            case reset:
                Logger.info("PlayState", "reset");
                Logger.info("TAG", "changeState none in set reset");
            case released:
                Logger.info("PlayState", "released");
                changeState(PlayState.none);
                Logger.info("TAG", "changeState none in set released");
                break;
            case complete:
                hideAdControl();
                pauseAdView.hide();
                // When an install is required and the check fails, completion becomes the lock
                // layer with install wording. Every player is released and the view goes back to
                // none, then the cover stays and the play button is hidden.
                if (requireAppInstall && !isNewsAppInstalled(getContext())) {
                    showCompleteView(false);
                    VideoPlayer.releaseAll();
                    changeState(PlayState.none);
                    setCoverVisible(true);
                    setCenterPlayActionVisible(false);
                    setLockedVisible(true, false);
                } else {
                    showCompleteView(true);
                    hideLoading();
                    showTopMenu(INVISIBLE, false, false);
                    setCenterPlayActionVisible(true);
                    showPlayIcons();
                    setControlsEnabled(true);
                    setDescription(durationView.getText().toString());
                    setCoverVisible(true);
                    setTopMenuViewVisible(true);
                    setLockedVisible(false, false);
                }
                break;
            // locked first passes through none, which resets the layers, and then overrides the
            // cover, the play button and the lock layer. setLockedVisible shows the layer only
            // while videoCompleteListener is null.
            case locked:
                changeState(PlayState.none);
                setCoverVisible(true);
                setCenterPlayActionVisible(false);
                setLockedVisible(true, true);
                break;
        }
        // This runs after the switch, so it overrides the close button visibility that
        // setTopMenuViewVisible set. With the close menu enabled, the button shows for content
        // types 1 and 3 in every state and for type 2 only in none or complete. Any other type,
        // including -1 when nothing is loaded, hides it.
        contentType = getContentType();
        if (closeMenuEnable && (contentType == 1 || contentType == 3 ||
                (contentType == 2 && (state == PlayState.none || state == PlayState.complete)))) {
            closeView.setVisibility(VISIBLE);
        } else {
            closeView.setVisibility(GONE);
        }
        // Both listeners hear every state applied here, including the nested none states from the
        // branches above.
        if (videoCompleteListener != null) {
            videoCompleteListener.onStateChanged(state);
        }
        if (videoCompleteListener2 != null) {
            videoCompleteListener2.onPlayStateChanged(state, currentConfig);
        }
    }

    public boolean closeMenuEnable;

    /**
     * In full screen the back button follows the flag. In half screen it can show only when it is
     * enabled there and a back listener is set. The close button is hidden in full screen; in half
     * screen it shows when enabled, for any content type except 2.
     */
    private void setTopMenuViewVisible(boolean visible) {
        if (fullScreen) {
            topMenuView.setVisibility(visible ? VISIBLE : INVISIBLE);
        } else if (backMenuEnabledInHalfScreen) {
            if (backClickListener == null) {
                topMenuView.setVisibility(INVISIBLE);
            } else {
                topMenuView.setVisibility(visible ? VISIBLE : INVISIBLE);
            }
        } else {
            topMenuView.setVisibility(INVISIBLE);
        }

        if (fullScreen) {
            closeView.setVisibility(GONE);
        } else {
            if (closeMenuEnable && getContentType() != 2) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public FrameLayout adFrameLayout;

    public FrameLayout getAdFrameLayout() {
        return adFrameLayout;
    }

    private void setCenterPlayActionVisible(boolean visible) {
        centerPlayImage.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Drives the thin progress bar shown while the tool bar is hidden. A value strictly between 0
     * and 100 updates the bar and, when the tool bar is not visible, shows it only for content
     * types 1 and 4. A value of 0, 100 or anything outside that range resets the bar to 0 and
     * hides it, so at completion (100) the bar disappears.
     */
    private void setShowProgress(int progress) {
        Logger.info(TAG, "currentProgress = " + progressBar.getProgress() + " , setShowProgress : " + progress);
        if (progress > 0 && progress < 100) {
            if (toolsBar.getVisibility() != VISIBLE) {
                int contentType = getContentType();
                if (1 != contentType && contentType != 4) {
                    progressBar.setVisibility(INVISIBLE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                }
            }
            progressBar.setProgress(progress);
            return;
        }
        progressBar.setProgress(0);
        progressBar.setVisibility(INVISIBLE);
    }

    /**
     * Shows the thin bar only when asked and when it already holds progress, so a fresh video at 0
     * never shows an empty bar.
     */
    private void setShowProgressVisible(boolean visible) {
        if (visible && progressBar.getProgress() > 0) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * The pause button, seek bar and full-screen button are enabled together; the none and
     * initializing states turn all three off.
     */
    public final void setControlsEnabled(boolean enabled) {
        if (enabled) {
            pauseImage.setEnabled(true);
            seekBar.setEnabled(true);
            fullscreenButton.setEnabled(true);
        } else {
            pauseImage.setEnabled(false);
            seekBar.setEnabled(false);
            fullscreenButton.setEnabled(false);
        }
    }

    /**
     * Nothing happens while videoCompleteListener is set, and nothing is rebound while the layer
     * is already visible. The parameter picks the wording and the click target: install wording
     * and listener when true, download wording and listener when false. Each text falls back to a
     * built-in string when its field from setLockedConfig is empty.
     */
    public final void setLockedVisible(boolean isVisible, boolean requireAppInstall) {
        if (isVisible && videoCompleteListener == null) {
            if (lockedRootView.getVisibility() != VISIBLE) {
                lockedRootView.setVisibility(VISIBLE);
                // An empty click listener makes the layer clickable, so taps on it are consumed
                // and do not reach the player controls beneath.
                lockedRootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                if (requireAppInstall) {
                    lockedDescView.setText(StringUtils.isEmpty(adTitle) ? "抱歉!应版权方要求，此精选内容仅限在\"示例资讯\"官方APP浏览，是否安装此APP?" : adTitle);
                    lockedActionView.setText(StringUtils.isEmpty(adButtonText) ? "安装" : adButtonText);
                    lockedActionView.setOnClickListener(adInstallClickListener);
                } else {
                    lockedDescView.setText(StringUtils.isEmpty(adDesc) ? "安装\"示例资讯\"，汽车视频看不停~啥,汽车视频不感兴趣？美女车模视频呢...要不要?" : adDesc);
                    lockedActionView.setText(StringUtils.isEmpty(adButtonTextAlt) ? "我要!!!" : adButtonTextAlt);
                    lockedActionView.setOnClickListener(adDownloadClickListener);
                }
            }
        } else {
            lockedRootView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns false for a null context, when getPackageInfo throws because the package is absent,
     * or on any other exception. A version code at or above the fixed threshold counts as
     * installed outright. A lower version counts only when its application meta-data holds the
     * string "support" under the key read here.
     */
    public static boolean isNewsAppInstalled(Context context) {
        if (context == null) {
            return false;
        }
        final String NEWS_APP_PACKAGE_NAME = "cn.callalin.android.qichetoutiao";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    NEWS_APP_PACKAGE_NAME, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                if (packageInfo.versionCode >= 400010815) {
                    return true;
                }

                if (packageInfo.applicationInfo.metaData == null) {
                    return false;
                }

                return "support".equals(packageInfo.applicationInfo.metaData.getString("app_support_daoliu"));
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public View closeView;
    public PlayState state;

    /**
     * Applies a state only when it differs from the current one, so repeated calls with the same
     * state do nothing; setState always reapplies.
     */
    public void changeState(PlayState state) {
        Logger.info("TAG", "state to set : " + state + " , current state : " + this.state + "  --  " + pageTag);
        if (this.state != state) {
            this.state = state;
            setState(state);
        }
    }

    public String pageTag;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public OnPlayCompleteListener playCompleteListener;
    public OnClickListener firstClickListener;
    public TextView durationView;

    public void setFirstClickListener(OnClickListener listener) {
        this.firstClickListener = listener;
    }

    /**
     * Stores the lock settings that are read later. bz turns on the half-way install check in
     * onProgressUpdate, and rai makes completion end in the install lock. The strings and
     * listeners feed setLockedVisible.
     */
    public void setLockedConfig(boolean bz, boolean rai, String title, String btnText, String descText, String btnTextAlt, OnClickListener adDownloadClickListener, OnClickListener adInstallClickListener) {
        this.needLoginCheck = bz;
        this.requireAppInstall = rai;
        this.adTitle = title;
        this.adButtonText = btnText;
        this.adInstallClickListener = adInstallClickListener;

        this.adButtonTextAlt = btnTextAlt;
        this.adDesc = descText;
        this.adDownloadClickListener = adDownloadClickListener;
    }

    public int videoType;

    public void setType(int type) {
        this.videoType = type;
    }

    /**
     * Every constructor sets both state fields to none before initViews, which then calls
     * setState(none) itself.
     */
    public CallalinVideoView(Context context) {
        super(context);
        state = lastState = PlayState.none;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CallalinVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        state = lastState = PlayState.none;
        initViews();
    }

    public CallalinVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        state = lastState = PlayState.none;
        initViews();
    }

    public CallalinVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = lastState = PlayState.none;
        initViews();
    }

    public void refreshSurface() {
        if (videoTexture != null) {
            videoTexture.getSurfaceTexture();
        }
    }

    private final static String TAG = "CallalinVideoView";

    /**
     * Cleared on each new load and when the texture becomes available. While it is true,
     * prepareSurface does not pause the player.
     */
    public boolean surfaceInvalid;

    public View toolsBar;

    /**
     * Fixed once in initViews from the short side of the display and read by setVideoInner when
     * trimming source lists.
     */
    public boolean smallScreen;

    /**
     * Resets the per-load fields, inflates the layout and binds the children, then puts the view
     * in the none state. setState(none) reads durationView and the other lookups, so it comes
     * after them. With no data loaded yet, getContentType gives -1, so the tool bar starts hidden.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        System.currentTimeMillis();
        fullScreen = false;
        surfaceInvalid = false;
        currentIndex = 0;
        groupId = null;

        needLoginCheck = false;
        requireAppInstall = false;
        useCache = false;
        // For a 1080×1920 display the short side is 1080, so the flag is false; for 480×854 it is
        // true.
        smallScreen = Math.min(getContext().getResources().getDisplayMetrics().widthPixels,
                getContext().getResources().getDisplayMetrics().heightPixels) < 720;

        LayoutInflater.from(getContext()).inflate(R.layout.libvideo__callalin_video_view, this);
        adFrameLayout = (FrameLayout) findViewById(R.id.frame_ad_panel);
        completeContainer = (FrameLayout) this.findViewById(R.id.complete_container);
        pauseImage = (ImageView) this.findViewById(R.id.pause);
        fullscreenButton = (ImageButton) this.findViewById(R.id.fullscreen);
        timeCurrentView = (TextView) this.findViewById(R.id.time_current);
        timeTotalView = (TextView) this.findViewById(R.id.time_total);
        seekBar = (SeekBar) this.findViewById(R.id.controller_seekbar);
        progressBar = (ProgressBar) findViewById(R.id.show_progress);
        loadingContainer = (ViewGroup) this.findViewById(R.id.loading_progress);
        videoTexture = (TextureView) this.findViewById(R.id.mc_video_view);
        videoTexture.setSurfaceTextureListener(this);
        coverImage = (ImageView) this.findViewById(R.id.mc_covered_img);
        titleView = (TextView) this.findViewById(R.id.mc_video_title);
        titleView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        errorLayout = (LinearLayout) findViewById(R.id.layout_play_error);
        findViewById(R.id.tv_error_reload).setOnClickListener(this);

        pauseAdView = (PauseAdView) findViewById(R.id.video_pause_view);
        pauseAdView.setVisibility(View.GONE);

        adControlView = (AdControlView) findViewById(R.id.video_ad_control_view);

        lockedRootView = findViewById(R.id.locked_root);
        lockedDescView = (TextView) findViewById(R.id.locked_desc);
        lockedActionView = (TextView) findViewById(R.id.locked_action);

        playerInfoView = (TextView) findViewById(R.id.adjust_player_info);

        bottomToolsBar = findViewById(R.id.mc_bottom_tools_bar);
        setupInsetsListener();

        sourceView = (TextView) this.findViewById(R.id.mc_video_src);
        sourceView.setVisibility(VISIBLE);
        sourceView.setOnClickListener(this);
        sourceListView = (ListView) this.findViewById(R.id.mc__src_list);

        toolsBar = findViewById(R.id.mc_tools_bar);
        topMenuView = findViewById(R.id.mc_back);
        topMenuView.setVisibility(INVISIBLE);
        topMenuView.setOnClickListener(this);
        closeView = findViewById(R.id.mc_close);
        closeView.setOnClickListener(this);

        centerPlayImage = (ImageView) this.findViewById(R.id.replay);
        centerPlayImage.setImageResource(R.drawable.libvideo__icon_play);
        centerPlayImage.setOnClickListener(this);

        // Both bars work in percent, matching the 0 to 100 values computed in onProgressUpdate and
        // onBufferingUpdate.
        seekBar.setMax(100);
        progressBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setPadding(0, 0, 0, 0);
        pauseImage.setOnClickListener(this);

        hideLoading();

        videoTexture.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        showCount = 0;
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        showTopMenu(View.VISIBLE, false, false);

        durationView = (TextView) findViewById(R.id.libvideo__show_duration);
        durationView.setVisibility(INVISIBLE);

        setState(PlayState.none);

        updateFullScreenButton();
        setCenterPlayActionVisible(false);

        playerInfoView.setVisibility(INVISIBLE);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Horizontal drag seeks, vertical drag changes the volume
        videoTexture.setOnTouchListener(new OnTouchListener() {
            // Per-gesture state. The slop and the threshold stay -1 until the first touch-down
            // computes them.
            float startX, startY, currentX, currentY, deltaX, deltaY;
            private boolean moved;
            boolean horizontal;
            int touchSlop = -1;
            int seekThreshold = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Gestures act only while a player is playing. Otherwise the info label is hidden
                // and returning false leaves the event to the view's own handling, so a tap still
                // reaches onClick.
                VideoPlayer videoPlayer = findCurrentPlayer();
                if (videoPlayer == null || !videoPlayer.isPlaying()) {
                    if (playerInfoView.getVisibility() != View.INVISIBLE) {
                        playerInfoView.setVisibility(View.INVISIBLE);
                    }

                    return false;
                }
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        // These are computed once. The system touch slop decides when a drag
                        // starts, and the step threshold is 10 dp, for example 30 px at density 3.
                        if (touchSlop <= 0) {
                            ViewConfiguration configuration = ViewConfiguration.get(getContext());
                            touchSlop = configuration.getScaledTouchSlop();
                        }
                        if (seekThreshold <= 0) {
                            float densityScale = getResources().getDisplayMetrics().density;
                            seekThreshold = (int) (densityScale * 10);
                        }
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        currentX = event.getX();
                        currentY = event.getY();
                        deltaX = currentX - startX;
                        deltaY = currentY - startY;
                        if (!moved) {
                            // Until a drag is recognized, each move is measured from the previous
                            // event, because the origin is reset at the end of every move. The
                            // first move past the slop fixes the axis for the rest of the gesture
                            // from the larger delta.
                            if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop || Math.hypot(deltaX, deltaY) >= touchSlop) {
                                moved = true;

                                horizontal = Math.abs(deltaX) > Math.abs(deltaY);
                                playerInfoView.setVisibility(View.VISIBLE);
                                showTopMenu(VISIBLE, true, false);
                            }
                        }
                        if (moved) {
                            if (horizontal) {
                                int contentType = getContentType();
                                // Seeking is allowed only for content types 1 and 4; for other
                                // types the label is hidden again.
                                if (contentType == 1 || contentType == 4) {
                                    // Returning before the origin reset lets small moves add up:
                                    // the offset grows until it reaches the step threshold, then
                                    // one step applies and the origin moves to the current point.
                                    if (Math.abs(deltaX) < seekThreshold) {
                                        return false;
                                    }
                                    long contentDuration = videoPlayer.getDuration();
                                    long nowProgress = videoPlayer.getCurrentPosition();

                                    // Each step moves one second, clamped to [0, duration]. For
                                    // example, a rightward step at 5000 ms seeks to 6000 ms, and a
                                    // leftward step at 500 ms seeks to 0.
                                    long newProgress = Math.min(contentDuration, Math.max(0, nowProgress + (deltaX > 0 ? 1 : -1) * 1000));
                                    if (newProgress != nowProgress) {
                                        videoPlayer.seekTo((int) newProgress);

                                        playerInfoView.setText((deltaX > 0 ? "快进: " : "快退: ") +
                                                TimeFormatter.formatTime((int) newProgress) +
                                                "/" +
                                                TimeFormatter.formatTime((int) contentDuration));
                                        // Sends the new position through the normal progress path,
                                        // so the seek bar and time labels follow at once.
                                        onProgressUpdate(videoPlayer, newProgress, contentDuration);
                                    }
                                } else {
                                    playerInfoView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // Volume uses the same accumulate-then-step rule. Dragging down
                                // (positive deltaY) lowers the music stream by one level and
                                // dragging up raises it, clamped to [0, max]; for example, level 7
                                // of 15 becomes 6 on a downward step.
                                if (Math.abs(deltaY) < seekThreshold) {
                                    return false;
                                }

                                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                int now = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                volume = now;
                                volume -= (deltaY > 0 ? 1 : -1);
                                volume = Math.min(max, Math.max(0, volume));

                                if (volume != now) {
                                    playerInfoView.setText("音量: " + volume + "/" + max);
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                                }
                            }
                        }
                        startX = currentX;
                        startY = currentY;
                        break;
                    // CANCEL hides the tools with a fade, then falls through to UP, which ends the
                    // drag and hides the info label.
                    case MotionEvent.ACTION_CANCEL:
                        showTopMenu(INVISIBLE, true, false);
                    case MotionEvent.ACTION_UP:
                        moved = false;
                        playerInfoView.setVisibility(View.INVISIBLE);
                        break;
                }

                return false;
            }
        });

        // An empty listener makes the whole view clickable, so taps on areas without a child are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public boolean showTail = true;

    public void setShowVideoTail(boolean showTail) {
        this.showTail = showTail;
    }

    /**
     * The queue entry last passed to setVideo, or null. It is handed to the second state listener
     * on every state change.
     */
    public VideoConfig currentConfig;

    /**
     * Loads one queue entry; a null entry only resets the view to none. When the first source
     * carries an AdItemHandler tag, every player is released and the ad control gets a callback.
     * Otherwise the ad control's callback and tag are cleared, so they no longer refer to an
     * earlier ad entry.
     */
    private void setVideo(VideoConfig videoConfig) {
        this.currentConfig = videoConfig;

        if (videoConfig == null) {
            setState(PlayState.none);
            return;
        }
        boolean isAd = false;
        if (CollectionUtils.isNotEmpty(videoConfig.videoData)) {
            VideoEntity headEntity = videoConfig.videoData.get(0);
            Object tag = headEntity.tag;
            if (tag instanceof AdItemHandler) {
                adControlView.setTag(tag);
                adControlView.setLable(((AdItemHandler) headEntity.tag).getLabel());
                isAd = true;
            }
        }
        if (isAd) {
            VideoPlayer.releaseAll();
            adControlView.setCallback(new PlaybackControl() {
                @Override
                public void release() {
                    // Advances past the ad only while content type 2 is current, and only when a
                    // next entry exists and its list differs from the one now loaded.
                    if (getContentType() == 2) {
                        VideoConfig next = getNextVideo();
                        if (next != null && CollectionUtils.isNotEmpty(videoData) && !loadedData.equals(next.videoData)) {
                            setVideo(next);
                            playCurrent();
                        }
                    }
                }

                @Override
                public boolean isActive() {
                    // Toggles full screen through the normal click path and reports the resulting
                    // mode.
                    CallalinVideoView.this.onClick(fullscreenButton);
                    return fullScreen;
                }
            });
        } else {
            adControlView.setCallback(null);
            adControlView.setTag(null);
        }
        setVideoInner(videoConfig.videoData, videoConfig.imgUrl, videoConfig.title, videoConfig.type, videoConfig.isWifiConnected, videoConfig.mGroupId, videoConfig.isForceSetState);
    }

    /**
     * Content type of the selected source, or -1 when no list is loaded or currentIndex is out of
     * range. Most visibility rules key on this value.
     */
    private int getContentType() {
        if (CollectionUtils.isNotEmpty(videoData) &&
                currentIndex >= 0 && currentIndex < videoData.size()) {
            return videoData.get(currentIndex).contentType;
        }
        return -1;
    }

    /**
     * Returns the config after the one whose list was last loaded. Returns null when the current
     * one is last or not queued.
     */
    private VideoConfig getNextVideo() {
        for (int i = 0; i < configQueue.size(); i++) {
            // Matches on loadedData, the list as it was passed in, because videoData may be a
            // trimmed copy that no longer equals the queued list.
            if (CollectionUtils.isNotEmpty(videoData) && loadedData.equals(configQueue.get(i).videoData)) {
                if (i == configQueue.size() - 1) {
                    return null;
                }
                return configQueue.get(i + 1);
            }
        }
        return null;
    }

    public boolean useCache;

    public void setUsingCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean requireAppInstall;

    /**
     * The ad control is visible only for content type 2.
     */
    public final void updateSurfaceVisibility() {
        if (getContentType() == 2) {
            adControlView.setVisibility(View.VISIBLE);
        } else {
            adControlView.setVisibility(View.GONE);
        }
    }

    /**
     * The buffering percent sets the secondary progress of both bars, written only when it
     * changes. At 100 or more the spinner is hidden.
     */
    public void onBufferingUpdate(video.player.VideoPlayer mp, int percent) {
        if (seekBar.getSecondaryProgress() != percent) {
            seekBar.setSecondaryProgress(percent);
        }
        if (progressBar.getSecondaryProgress() != percent) {
            progressBar.setSecondaryProgress(percent);
        }
        if (percent >= 100) {
            hideLoading();
        }
    }

    public View topMenuView;

    public interface FullScreenListener {
        void onFullScreenChanged(boolean fullScreen);
    }

    public boolean backMenuEnabledInHalfScreen;

    public void setBackMenuEnableInHalfScreen(boolean enabled) {
        this.backMenuEnabledInHalfScreen = enabled;
    }

    /**
     * Setting a back listener also shows the back button at once, before the next state change
     * re-evaluates it.
     */
    public void setBackViewClickListener(OnClickListener listener) {
        topMenuView.setVisibility(View.VISIBLE);
        this.backClickListener = listener;
    }

    public void setCloseMenuEnable(boolean enabled) {
        this.closeMenuEnable = enabled;
    }

    /**
     * Setting a close listener also shows the close button at once, until the next state change
     * applies the close rules.
     */
    public void setCloseViewClickListener(OnClickListener listener) {
        closeView.setVisibility(View.VISIBLE);
        closeClickListener = listener;
    }

    /**
     * One queue entry: a source list with its display data, unchanged after construction. type
     * goes to setVideoInner as the layout type. videoType holds one of the TYPE_ constants here,
     * or 2 (the value of TYPE_REAL_VIDEO) for entries built by loadVideo.
     */
    public static class VideoConfig implements Serializable {

        public static final int TYPE_HEAD_AD = 1;
        public static final int TYPE_REAL_VIDEO = 2;

        public final ArrayList<VideoEntity> videoData;
        public final String imgUrl;
        public final String title;
        public final int type;
        public final int videoType;
        public final int videoLength;
        public final boolean isWifiConnected;
        public final String mGroupId;
        public final boolean isForceSetState;

        public VideoConfig(ArrayList<VideoEntity> videoData,
                           String imgUrl,
                           String title,
                           int type,
                           int videoType,
                           boolean isWifiConnected,
                           String mGroupId,
                           boolean forceSetState,
                           int videoLength) {
            this.videoData = videoData;
            this.imgUrl = imgUrl;
            this.title = title;
            this.type = type;
            this.videoType = videoType;
            this.videoLength = videoLength;
            this.isWifiConnected = isWifiConnected;
            this.mGroupId = mGroupId;
            this.isForceSetState = forceSetState;
        }

        /**
         * Builds the head ad entry from the current ad source, or returns null when there is no
         * source or the source has no video. The ad URL's entry in VideoPlayer.positions is set to
         * 0, and the group id is a random string. isForceSetState is true, so the none state is
         * always reapplied.
         */
        public static VideoConfig createHeadAdConfig(String imgUrl, String title, int type) {
            PlayerHolder.AdSource source = PlayerHolder.getCurrent();
            if (source != null) {
                AdVideoEntity ad = source.getVideoEntity();
                if (ad != null && ad.videoEntity != null) {
                    ArrayList<VideoEntity> videos = new ArrayList<>();
                    videos.add(ad.videoEntity);
                    VideoPlayer.positions.put(ad.videoEntity.url, 0L);
                    return new VideoConfig(videos, imgUrl, title, type, TYPE_HEAD_AD, true, "" + Math.random(), true, 0);
                }
            }
            return null;
        }

        public static final int TYPE_TAIL = 3;

        /**
         * Builds the tail entry around a fixed clip URL with content type TYPE_TAIL.
         * notifyProgress and updateLoadingVisibility compare against the same URL to skip progress
         * reports and the spinner.
         */
        public static VideoConfig createTailConfig(String imgUrl, String title, int type) {

            ArrayList<VideoEntity> videos = new ArrayList<>();
            VideoEntity entity = new VideoEntity();
            entity.url = "http://upload.video.example/2018-07-27/972da10bffda4faa97314f11ae8842ff.high.mp4";
            entity.description = "标清";
            entity.videoType = TimeFormatter.getVideoType("http://upload.video.example/2018-07-27/972da10bffda4faa97314f11ae8842ff.high.mp4");
            entity.contentType = TYPE_TAIL;
            videos.add(entity);
            VideoPlayer.positions.put(entity.url, 0L);
            return new VideoConfig(videos, imgUrl, title, type, TYPE_TAIL, true, "" + Math.random(), false, 0);
        }

        /**
         * Content type of the first source, or -1 for an empty or null list; loadVideo handles
         * type 1 differently from the rest.
         */
        public int getContentType() {
            return CollectionUtils.isNotEmpty(videoData) ? videoData.get(0).contentType : -1;
        }
    }

    /**
     * Loads a source list into the views: it decides the full-screen layout, resets progress,
     * picks the source index, loads the cover and title, and ends in the none state. It reads the
     * requested orientation of the current activity from CallalinConfig, so an activity must be
     * set.
     */
    public final void setVideoInner(ArrayList<VideoEntity> videoData,
                                    String imgUrl,
                                    String title,
                                    int type,
                                    boolean isWifiConnected,
                                    String groupId,
                                    boolean isForceSetState) {
        long start = System.nanoTime();

        int requestedOrientation = CallalinConfig.getCurrentActivity().getRequestedOrientation();
        // Full-screen layout applies for type 3, a landscape display or a landscape requested
        // orientation. It is adopted only when the list is the head of the queue, so later queue
        // entries keep the current mode.
        boolean layoutFullScreen = type == 3
                || getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        if (fullScreen != layoutFullScreen && CollectionUtils.isNotEmpty(configQueue) && videoData.equals(configQueue.get(0).videoData)) {
            fullScreen = layoutFullScreen;
            updateFullScreenButton();
        }

        this.videoType = type;
        this.videoData = videoData;
        // loadedData keeps the list as passed in, before the trim below, for queue matching in
        // getNextVideo.
        this.loadedData = videoData;

        preSeekTo = 0;
        surfaceInvalid = false;

        // On screens whose short side is under 720 px, a list of three or more sources loses its
        // last entry. The trim works on a copy, so the list the VideoConfig holds keeps all its
        // sources.
        if (smallScreen && CollectionUtils.isNotEmpty(videoData) && videoData.size() > 2) {
            videoData = new ArrayList<>(videoData);
            videoData.remove(videoData.size() - 1);
            this.videoData = videoData;
        }

        // The previous video's progress is cleared before the new one can report.
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        setShowProgress(0);
        progressBar.setSecondaryProgress(0);

        int totalSources = CollectionUtils.isEmpty(videoData) ? 0 : videoData.size();
        start = logTiming("setVideo some setting", start);

        // The index saved from the source picker wins. Without one, the default is index 2 for
        // three or more sources, 1 for two, and 0 otherwise.
        int previousIndex = SharedPrefs.get("video_prefers").getInt("video_prefers_level", -1);

        if (previousIndex < 0) {
            if (totalSources >= 3) {
                currentIndex = 2;
            } else if (totalSources >= 2) {
                currentIndex = 1;
            } else {
                currentIndex = 0;
            }
        } else {
            currentIndex = previousIndex;
        }
        start = logTiming("setVideo isWifiConnected", start);

        // Clamped to the trimmed list: a saved 3 with three sources becomes 2. With no sources,
        // min gives -1 and max lifts it to 0.
        currentIndex = Math.min(totalSources - 1, currentIndex);
        currentIndex = Math.max(0, currentIndex);

        if (StringUtils.isEmpty(imgUrl)) {
            coverImage.setVisibility(View.GONE);
        } else {
            // The cover stays hidden in full screen, but its image is still loaded below.
            if (fullScreen) {
                coverImage.setVisibility(View.GONE);
            } else {
                coverImage.setVisibility(View.VISIBLE);
            }
            // Glide rejects loads for a destroyed activity, so the cover load is skipped when the
            // view's activity is gone.
            if (!ContextUtils.isDestroyed(ContextUtils.getActivity(coverImage.getContext()))) {
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                if (coverPlaceHolderId > 0) {
                    options.placeholder(coverPlaceHolderId);
                }
                Glide.with(coverImage)
                        .load(imgUrl)
                        .apply(options)
                        .into(coverImage);

            }
        }
        start = logTiming("setVideo displayImage", start);

        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        start = logTiming("setVideo titleView.setText", start);

        if (CollectionUtils.isNotEmpty(videoData)) {
            // A single source hides the picker label; with more sources the label shows the
            // selected source's description.
            if (videoData.size() == 1) {
                sourceView.setVisibility(View.GONE);
            } else {
                sourceView.setVisibility(View.VISIBLE);
                sourceView.setText(videoData.get(currentIndex).description);
            }
            start = logTiming("setVideo src.setText", start);

            this.groupId = groupId;
            start = logTiming("setVideo createGroupId", start);
        }
        start = logTiming("setVideo setFullscreenViewState", start);
        // isForceSetState reruns the full none refresh even when the view is already in none.
        // Otherwise changeState skips the refresh when the state is unchanged.
        if (isForceSetState) {
            setState(PlayState.none);
        } else {
            changeState(PlayState.none);
            Logger.info("TAG", "changeState none in setVideoInner");
        }
        logTiming("setVideo changeState", start);
    }

    /**
     * Entries in play order: an optional head ad, the main config, then an optional tail.
     * loadVideo rebuilds it, and getNextVideo and onCompletion walk it.
     */
    public final List<VideoConfig> configQueue = new ArrayList<>();

    /**
     * Re-arms first-play reporting and loads the list with a group id made from it and a forced
     * none state.
     */
    public void setVideoData(ArrayList<VideoEntity> videoData,
                             String imgUrl,
                             String title,
                             int type,
                             int videoLength) {
        isFirstPlay = true;
        loadVideo(videoData, imgUrl, title, type,
                NetworkUtils.isWifiConnected(), TimeFormatter.createGroupId(videoData), true, videoLength);
    }

    /**
     * In debug builds, logs the microseconds elapsed since start and returns the new start, so
     * calls can be chained. Outside debug it logs nothing and returns 0.
     */
    public final long logTiming(String logInfo, long start) {
        if (CallalinConfig.isDebug()) {
            long end = System.nanoTime();
            Logger.info("TAG", logInfo + " - time : " + (end - start) / 1000);
            return end;
        }
        return 0L;
    }

    /**
     * Same as the other overload, but without a group id, so playCurrent creates one lazily, and
     * without forcing the none state.
     */
    public void setVideoData(ArrayList<VideoEntity> videoData,
                             String imgUrl,
                             String title,
                             int type,
                             boolean isWifiConnected,
                             int videoLength) {

        isFirstPlay = true;
        loadVideo(videoData, imgUrl, title, type, isWifiConnected, null, false, videoLength);
    }

    /**
     * Turns a list into the queue and loads its head. A first source of content type 4 bypasses
     * the queue: the list loads alone and the queue is cleared. When a queue exists and the new
     * list's first source is not type 1, the queue head is reloaded and the new list is not
     * queued. Otherwise the queue is rebuilt.
     */
    public final void loadVideo(ArrayList<VideoEntity> videoData,
                                String imgUrl,
                                String title,
                                int type,
                                boolean isWifiConnected,
                                String groupId,
                                boolean isForceSetState,
                                int videoLength) {
        VideoConfig config = new VideoConfig(videoData, imgUrl, title, type, 2, isWifiConnected, groupId, isForceSetState, videoLength);

        if (CollectionUtils.isNotEmpty(videoData) && videoData.get(0).contentType == 4) {
            setVideo(config);
            configQueue.clear();
            return;
        }

        if (!CollectionUtils.isEmpty(configQueue) && config.getContentType() != 1) {
            setVideo(configQueue.get(0));
            return;
        }
        configQueue.clear();
        Logger.debug(TAG, "videoLength = " + videoLength);
        // A head ad is queued only when videoLength reaches the remote threshold (180 by default)
        // and an ad video is available. For example, videoLength 200 with the tail enabled gives
        // ad, main, tail, and the ad loads first.
        if (videoLength >= RemoteConfig.getInstance().getIntConfig("toutiao_play_ad_time", 180)) {
            VideoConfig headAd = VideoConfig.createHeadAdConfig(imgUrl, title, type);
            if (headAd != null) {
                configQueue.add(headAd);
            }
        }
        configQueue.add(config);
        // The tail clip is appended unless setShowVideoTail turned it off.
        if (showTail) {
            VideoConfig tailView = VideoConfig.createTailConfig(imgUrl, title, type);
            configQueue.add(tailView);
        }
        setVideo(configQueue.get(0));
    }

    /**
     * Reloads the head entry through loadVideo, which re-arms first-play reporting. With the queue
     * still present, loadVideo either reloads the head directly or rebuilds the queue when the
     * head's first source is type 1.
     */
    public final void playFirstConfigItem() {
        if (CollectionUtils.isEmpty(configQueue)) {
            return;
        }

        VideoConfig config = configQueue.get(0);
        if (config == null) {
            return;
        }

        isFirstPlay = true;
        loadVideo(config.videoData, config.imgUrl, config.title, config.type, config.isWifiConnected, config.mGroupId, config.isForceSetState, config.videoLength);
    }

    /**
     * Starts the selected source, or resumes an existing player after a user pause.
     */
    public void playCurrent() {
        // After a user pause that did not find the video playing, a player already held for any
        // source is reused first. startFirstAvailable runs while pausedByUser is still true, so it
        // goes through resumePlayer, and the flag is cleared only when a player was found.
        if (!skipPending && pausedByUser && startFirstAvailable()) {
            pausedByUser = false;
            return;
        }
        if (CollectionUtils.isEmpty(videoData)) {
            return;
        }

        VideoEntity videoEntity = videoData.get(currentIndex);
        // The group id is created on first play when none was given.
        if (StringUtils.isEmpty(groupId)) {
            groupId = TimeFormatter.createGroupId(videoData);
        }

        VideoPlayer.playWithNetworkCheck(this,
                videoEntity.url,
                groupId,
                useCache);

        sourceView.setText(videoEntity.description);
        // Runs once per load. Ad handlers hear that playback started (and that the ad video
        // started, for content type 2), then firstClickListener is called. setVideoData and
        // playFirstConfigItem re-arm isFirstPlay.
        if (isFirstPlay) {
            isFirstPlay = false;

            if (videoEntity.tag instanceof AdItemHandler) {
                if (getContentType() == 2) {
                    ((AdItemHandler) videoEntity.tag).onAdVideoStarted();
                }
                ((AdItemHandler) videoEntity.tag).onPlayStarted();
            }
            if (firstClickListener != null) {
                firstClickListener.onClick(this);
            }
        }
    }

    /**
     * Finds the first source with a registered player, selects it and resumes it. The player
     * starts directly when its surface is valid and no user pause is pending; otherwise it goes
     * through resumePlayer. Returns false when no source has a player, without changing the
     * selection.
     */
    public final boolean startFirstAvailable() {
        if (CollectionUtils.isNotEmpty(videoData)) {
            for (int i = 0; i < videoData.size(); i++) {
                VideoEntity videoEntity = videoData.get(i);
                VideoPlayer vp = VideoPlayer.getPlayer(videoEntity.url);
                if (vp != null) {
                    currentIndex = i;
                    sourceView.setText(videoEntity.description);

                    if (!vp.isSurfaceInvalid() && !pausedByUser) {
                        adjustVideoSize(vp.getVideoWidth(), vp.getVideoHeight());
                        setState(PlayState.playing);
                        vp.start();
                    } else {
                        resumePlayer(vp);
                    }

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Releases every registered player, not only this view's.
     */
    public void releaseAndRestart() {
        VideoPlayer.releaseAll();
        refreshSurface();
    }

    /**
     * The completion listener is told first, whatever follows.
     */
    @Override
    public void onCompletion(video.player.VideoPlayer mp) {
        if (playCompleteListener != null) {
            playCompleteListener.onPlayComplete();
        }
        try {
            long position;
            long duration;
            // The player of the selected source is looked up again; without one the view returns
            // to none.
            VideoPlayer currentPlayer = VideoPlayer.getPlayer(videoData.get(currentIndex).url);
            if (currentPlayer == null) {
                changeState(PlayState.none);
                return;
            }
            position = currentPlayer.getCurrentPosition();
            duration = currentPlayer.getDuration();

            // Guards against early completion reports: the position must be past half the
            // duration. For example, 59800 of 60000 ms passes, while 1000 does not. Before Jelly
            // Bean, a position of 0 or less also counts. Any other report is ignored.
            boolean isRealCompletion = position > 0 && position * 2 > duration
                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && position <= 0;

            if (isRealCompletion) {
                // With more than one queue entry, playback moves to the next entry. When this was
                // the last entry, the delayed finish below runs instead.
                if (CollectionUtils.isNotEmpty(configQueue) && configQueue.size() > 1) {
                    VideoConfig next = getNextVideo();
                    if (next == null || !CollectionUtils.isNotEmpty(videoData) || loadedData.equals(next.videoData)) {
                        // After 500 ms the head entry is reloaded and then shown as complete at
                        // 100 percent, so a replay starts from the head of the queue.
                        ToastUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playFirstConfigItem();
                                seekBar.setProgress(100);
                                setShowProgress(100);
                                setState(PlayState.complete);
                                refreshCompleteContainer();
                                if (videoCompleteListener != null) {
                                    videoCompleteListener.onViewAttached(CallalinVideoView.this);
                                }
                            }
                        }, 500);
                        return;
                    }
                    setVideo(next);
                    playCurrent();
                    return;
                }
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playFirstConfigItem();
                        seekBar.setProgress(100);
                        setShowProgress(100);
                        setState(PlayState.complete);
                        refreshCompleteContainer();
                        if (videoCompleteListener != null) {
                            videoCompleteListener.onViewAttached(CallalinVideoView.this);
                        }
                    }
                }, 500);
            }
        } catch (IllegalStateException e) {
            // A player in the wrong state throws IllegalStateException here, and the view falls
            // back to none.
            changeState(PlayState.none);
            Logger.info("TAG", "changeState none in onCompletion");
        }

    }

    /**
     * Pauses the player of the selected source unless the surface is marked invalid. The pause and
     * click paths call it when the video is playing.
     */
    public void prepareSurface() {
        if (!surfaceInvalid) {
            VideoPlayer.pauseByUrl(videoData.get(currentIndex).url);
        }
    }

    public boolean isFirstPlay = true;

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Set when the texture's surface is torn down and cleared once it is back. It decides whether
     * onSurfaceTextureAvailable looks for a player to reattach.
     */
    public boolean surfaceWasDestroyed;

    /**
     * A pending bind from bindSurface takes priority and runs once. Otherwise, after a teardown,
     * the first source with a player is reselected and the texture is resized to its video, unless
     * the player reports an invalid surface.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int arg1, int arg2) {
        surfaceInvalid = false;
        updateFullScreenButton();

        if (pendingSurfaceRunnable != null) {
            pendingSurfaceRunnable.run();
            pendingSurfaceRunnable = null;
        } else if (surfaceWasDestroyed && CollectionUtils.isNotEmpty(videoData)) {
            for (int i = 0; i < videoData.size(); i++) {
                VideoEntity videoEntity = videoData.get(i);
                VideoPlayer vp = VideoPlayer.getPlayer(videoEntity.url);
                if (vp != null) {
                    currentIndex = i;
                    sourceView.setText(videoEntity.description);
                    if (vp.isSurfaceInvalid()) {
                        hideErrorView();
                        break;
                    }
                    adjustVideoSize(vp.getVideoWidth(), vp.getVideoHeight());
                    break;
                }
            }
        }
        surfaceWasDestroyed = false;
    }

    /**
     * Returning true on Jelly Bean and later lets the TextureView release its SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
        Logger.info("TAG", "onSurfaceTextureDestroyed");
        surfaceWasDestroyed = true;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {

    }

    /**
     * Resets the time labels and hides the cover and the spinner; any exception from the views is
     * swallowed.
     */
    @Override
    public void onPrepared(video.player.VideoPlayer mp) {
        try {
            resetTimeViews();
            coverImage.setVisibility(View.INVISIBLE);
            hideLoading();
        } catch (Exception e) {
        }
    }

    /**
     * Always reports the error as handled and changes nothing here.
     */
    @Override
    public boolean onError(video.player.VideoPlayer mp, int what, int extra) {
        return true;
    }

    public final void resetTimeViews() {
        timeTotalView.setText("00:00");
        timeCurrentView.setText("00:00");
    }

    /**
     * Ignores reports without a positive duration, and sends content type 2 only to the ad
     * control. Otherwise the labels, bars and listeners get the position. The percent is computed
     * in long arithmetic; for example, 45000 of 180000 ms gives 25.
     */
    public void onProgressUpdate(video.player.VideoPlayer mp, long progress, long duration) {
        if (duration > 0) {
            if (getContentType() == 2) {
                adControlView.updateProgress(duration, progress, getContentType() == 2);
                return;
            }
            timeCurrentView.setText(TimeFormatter.formatTime((int) progress));
            timeTotalView.setText(TimeFormatter.formatTime((int) duration));
            int currentProgress = (int) (progress * 100 / duration);
            notifyProgress(currentProgress);
            seekBar.setProgress(currentProgress);
            setShowProgress(currentProgress);

            if (videoCompleteListener != null) {
                videoCompleteListener.onProgress(progress, duration);
            }

            // With the check on, every update from the half-way point runs the install check; a
            // failed check releases all players and locks the view.
            if (needLoginCheck && progress >= duration / 2) {
                checkAppInstalled();
            }
        }
    }

    public final void checkAppInstalled() {
        if (!isNewsAppInstalled(getContext())) {
            VideoPlayer.releaseAll();
            setState(PlayState.locked);
        }
    }

    /**
     * Set by onPauseRequested and cleared only in playCurrent after a resume. While it is true,
     * resuming goes through resumePlayer instead of a direct start.
     */
    public boolean pausedByUser = false;
    /**
     * Set by onPauseRequested and cleared by onResumeRequested; while it is set, the pause ad
     * stays hidden.
     */
    public boolean pausedFlag = false;

    public PauseAdView pauseAdView;
    public AdControlView adControlView;

    /**
     * Shows or hides the tool bar and the center button. Content types other than 1 and 4 only
     * ever get the hidden tool bar. Each call increments showCount. With delay, a hide runs after
     * 3 s only if no other call happened in between, so each new show restarts the timer.
     */
    public final void showTopMenu(final int visibility, final boolean withAnim, boolean delay) {
        int contentType = getContentType();
        if (1 != contentType && contentType != 4) {
            toolsBar.setVisibility(View.INVISIBLE);
            setShowProgressVisible(false);
            return;
        }
        setTopMenuViewVisible(visibility == VISIBLE);

        showCount++;
        if (visibility == VISIBLE) {
            centerPlayImage.setVisibility(visibility);

            if (withAnim && toolsBar.getVisibility() != visibility) {
                toolsBar.startAnimation(fadeInAnimation);
                centerPlayImage.startAnimation(fadeInAnimation);
            }
            toolsBar.setVisibility(visibility);

            setShowProgressVisible(false);

            if (delay) {
                // Hide the tools again after 3s unless shown once more meanwhile
                postDelayed(new Runnable() {
                    // Captured after this call's increment; any later call makes the counts differ
                    // and cancels this hide.
                    private final int startCount = showCount;

                    @Override
                    public void run() {
                        if (startCount == showCount) {
                            if (toolsBar.getVisibility() == VISIBLE) {
                                if (withAnim) {
                                    toolsBar.startAnimation(fadeOutAnimation);
                                    centerPlayImage.startAnimation(fadeOutAnimation);
                                }
                                toolsBar.setVisibility(View.INVISIBLE);
                                centerPlayImage.setVisibility(View.GONE);
                                setShowProgressVisible(true);
                            }

                        }
                    }
                }, 3000);
            }
        } else {
            if (withAnim) {
                toolsBar.startAnimation(fadeOutAnimation);
                centerPlayImage.startAnimation(fadeOutAnimation);
            }
            toolsBar.setVisibility(visibility);
            centerPlayImage.setVisibility(visibility);
            // With the tool bar gone, the thin bar takes over if it holds progress.
            setShowProgressVisible(true);
        }
    }

    /**
     * Reset to 0 on every load; otherwise it is only read and written through its accessors.
     */
    public int preSeekTo = 0;
    public String adTitle;
    public String adButtonText;
    public String adDesc;
    public String adButtonTextAlt;
    public OnClickListener adInstallClickListener;
    public OnClickListener adDownloadClickListener;
    public boolean needLoginCheck;

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Cutout handling needs API 28; older versions skip it.
     */
    public final void applyWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            applyDisplayCutout(bottomToolsBar.getRootWindowInsets());
        }
    }

    /**
     * Listens on the root view, so every inset change rechecks the cutout.
     */
    public final void setupInsetsListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            bottomToolsBar.getRootView()
                    .setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                            applyDisplayCutout(insets);
                            return insets;
                        }
                    });
        }
    }

    /**
     * Updates the bottom bar's padding only when a cutout rectangle meets the pause button; other
     * cutouts leave the padding as it was.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public final void applyDisplayCutout(WindowInsets insets) {
        if (insets == null) {
            return;
        }
        DisplayCutout displayCutout = insets.getDisplayCutout();
        if (displayCutout == null) {
            return;
        }
        List<Rect> rects = displayCutout.getBoundingRects();
        if (CollectionUtils.isNotEmpty(rects)) {
            for (Rect rect : rects) {
                if (intersectsAdArea(rect)) {
                    updateCutoutPadding();
                    return;
                }
            }
        }
    }

    /**
     * When it returns true, Rect.intersect also shrinks the passed rectangle to the overlap.
     */
    public final boolean intersectsAdArea(Rect rect) {
        return rect.intersect(pauseImage.getLeft(), pauseImage.getTop(), pauseImage.getRight(), pauseImage.getBottom());
    }

    public View bottomToolsBar;

    /**
     * In full screen the bottom bar gets 40 dp of left padding; in half screen the padding is
     * cleared.
     */
    public final void updateCutoutPadding() {
        if (fullScreen) {
            bottomToolsBar.setPadding(DensityUtils.dp2px(40f), 0, 0, 0);
        } else {
            bottomToolsBar.setPadding(0, 0, 0, 0);
        }
    }

    public ArrayList<VideoEntity> getVideoData() {
        return videoData;
    }

    /**
     * Set by onPauseRequested when the video was playing. The resume then restarts from the player
     * instead of restoring the old state, and playCurrent skips its resume shortcut.
     */
    public boolean skipPending;
    public boolean pauseAdEnabled = true;
    public boolean playingOnClick;

    public void setPauseAdEnable(boolean pauseAdEnabled) {
        this.pauseAdEnabled = pauseAdEnabled;
    }

    /**
     * Shows the completion container only when a completion view was added. setCompleteVisible
     * marks it as shown and passes on the full-screen flag, and the listener hears about each
     * show.
     */
    public final void showCompleteView(boolean show) {
        if (show && completeContainer.getChildCount() > 0) {
            completeContainer.setVisibility(View.VISIBLE);
            setCompleteVisible(fullScreen);
            if (completeContainer.getVisibility() == VISIBLE && completeViewListener != null) {
                completeViewListener.onCompleteViewShown();
            }
        } else {
            completeContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shown only for content type 1 and when the pause did not come from onPauseRequested. The
     * argument is true unless a user pause is still pending.
     */
    public final void pauseAdIfNeeded() {
        if (getContentType() == 1 && !pausedFlag) {
            pauseAdView.showAd(!pausedByUser);
        }
    }

    public final void hideAdControl() {
        adControlView.setVisibility(View.GONE);
    }

    /**
     * Saves the current level before muting when it is above 0, so setVolumeOn can restore it.
     */
    public void setVolumeOff() {
        if (audioManager != null) {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            Logger.warn("setVolumeOff", "nowVolume= " + volume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
        volumeOn = false;
    }

    /**
     * Restores the saved level only when the stream is at 0; if the stream is already audible, its
     * level is saved and left as is. Returns the saved level, for example 7 after muting from 7.
     * If no level above 0 was ever saved, 0 is restored.
     */
    public int setVolumeOn() {
        if (audioManager != null) {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        }
        volumeOn = true;
        return volume;
    }

    public boolean isVolumeOn() {
        return volumeOn;
    }

    /**
     * Hides the duration label.
     */
    public final void hideErrorView() {
        durationView.setVisibility(INVISIBLE);
    }

    /**
     * Rebinds the player to this view first. A playing player only updates size and state, and a
     * ready one starts unless a user pause is pending. Any other player is restarted.
     */
    public final void resumePlayer(VideoPlayer vp) {
        hideErrorView();
        vp.setVideoView(this);
        if (vp.isPlaying()) {
            adjustVideoSize(vp.getVideoWidth(), vp.getVideoHeight());
            setState(PlayState.playing);
        } else if (vp.isReady() && !pausedByUser) {
            adjustVideoSize(vp.getVideoWidth(), vp.getVideoHeight());
            setState(PlayState.playing);
            vp.start();
        } else {
            vp.restart();
        }
    }

    public LinearLayout errorLayout;

    /**
     * Pauses for the host. A video still initializing has every player released. Otherwise a
     * playing video is paused and the later resume restarts it, while a video that is not playing
     * keeps its saved state for onResumeRequested.
     */
    public void onPauseRequested() {
        skipPending = false;

        pausedFlag = true;
        pausedByUser = true;
        lastState = state;
        if (lastState == PlayState.initializing) {
            releaseAndRestart();
        } else {
            checkPlaying(new ToggleCallback() {
                @Override
                public void onPlayingChecked(boolean playing) {
                    skipPending = playing;
                    if (playing) {
                        prepareSurface();
                        lastState = PlayState.pause;
                    }
                }
            });
        }
    }

    /**
     * Restarts from a player when the pause caught the video playing or initializing. Otherwise it
     * reapplies the state saved at pause and shows the cover.
     */
    public void onResumeRequested() {
        pausedFlag = false;
        if (skipPending || lastState == PlayState.initializing) {
            startFirstAvailable();
        } else {
            setState(lastState);
            setCoverVisible(true);
        }
    }

    /**
     * Half-screen size of the view, set by setLayoutSize or defaulted on the first full-screen
     * toggle. Outside full screen, adjustVideoSize fits the video into it.
     */
    public int fullWidth;
    public int fullHeight;

    /**
     * Sets the host's half-screen size and sizes the texture at that width and 16:9; for example,
     * a width of 1080 gives a height of 607. In full screen the host spans the width and takes the
     * short display side as height. The host sizes apply only when layout params already exist.
     */
    public void setLayoutSize(final int videoWidth, final int videoHeight) {

        fullWidth = videoWidth;
        fullHeight = videoHeight;
        if (getLayoutParams() != null) {
            if (fullScreen) {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                int targetHeight = Math.min(screenWidth, screenHeight);
                getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                getLayoutParams().height = targetHeight;
            } else {
                getLayoutParams().width = fullWidth;
                getLayoutParams().height = fullHeight;
            }
        }

        int videoCenterWidth = fullWidth;
        int videoCenterHeight = videoCenterWidth * 9 / 16;
        videoTexture.getLayoutParams().width = videoCenterWidth;
        videoTexture.getLayoutParams().height = videoCenterHeight;
        requestLayout();
    }

    /**
     * Fits the video into the frame while keeping its aspect ratio. In full screen the frame is
     * the long by the short display side; otherwise it is fullWidth by fullHeight. The video width
     * is scaled to the frame height, and if that is wider than the frame, the height shrinks to
     * fit the width instead.
     */
    public void adjustVideoSize(int videoWidth, int videoHeight) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int targetHeight = Math.max(screenWidth, screenHeight);
        int targetWidth = screenWidth + screenHeight - targetHeight;

        int actualWidth = (fullScreen ? targetHeight : fullWidth);
        int actualHeight = (fullScreen ? targetWidth : fullHeight);
        if (videoHeight > 0 && actualWidth > 0 && actualHeight > 0) {
            // For example, a 1080×607 frame and a 1280×720 video give 1079, within 1080, so the
            // texture becomes 1079×607. A 1920×800 video gives 1456, which is too wide, so the
            // height becomes 607*1080/1456 = 450 at full width.
            int videoRatioCalcHeight = videoWidth * actualHeight / videoHeight;

            if (videoRatioCalcHeight > actualWidth && videoRatioCalcHeight > 0) {
                actualHeight = actualHeight * actualWidth / videoRatioCalcHeight;
            } else {
                actualWidth = videoRatioCalcHeight;
            }
            boolean needRequest = false;
            if (videoTexture.getLayoutParams().width != actualWidth) {
                videoTexture.getLayoutParams().width = actualWidth;
                needRequest = true;
            }
            if (videoTexture.getLayoutParams().height != actualHeight) {
                videoTexture.getLayoutParams().height = actualHeight;
                needRequest = true;
            }
            // Layout params are reassigned only when a dimension changed, and the host is resized
            // at the same time.
            if (needRequest) {
                videoTexture.setLayoutParams(videoTexture.getLayoutParams());
                getLayoutParams().width = (!fullScreen ? fullWidth : ViewGroup.LayoutParams.MATCH_PARENT);
                getLayoutParams().height = (!fullScreen ? fullHeight : targetWidth);
            }
        } else if (fullScreen) {
            getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getLayoutParams().height = targetWidth;
        } else if (fullWidth > 0 && fullHeight > 0) {
            getLayoutParams().width = fullWidth;
            getLayoutParams().height = fullHeight;
        } else {
            getLayoutParams().width = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            getLayoutParams().height = getLayoutParams().width * 9 / 16;
        }

    }

    public final void setCoverVisible(boolean showCover) {
        coverImage.setVisibility(showCover ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean fullScreen;

    /**
     * Both methods go through the full-screen button's click, so the same toggle path runs; each
     * returns false when the view is already in the requested mode.
     */
    public boolean enterFullScreen() {
        if (!fullScreen) {
            if (fullscreenButton != null) {
                fullscreenButton.performClick();
                return true;
            }
        }
        return false;
    }

    public boolean exitFullScreen() {
        if (fullScreen) {
            if (fullscreenButton != null) {
                fullscreenButton.performClick();
                return true;
            }
        }
        return false;
    }

    public void toggleFullScreen() {
        onClick(fullscreenButton);
    }

    public OnClickListener closeClickListener;

    public OnClickListener playClickListener;

    public OnClickListener getOnPlayListener() {
        return playClickListener;
    }

    public void setOnPlayListener(OnClickListener listener) {
        this.playClickListener = listener;
    }

    /**
     * Dispatches clicks on the view's children by id.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();

        if (id == R.id.mc_video_view) {
            // A tap while playing toggles the tool bar with a fade and an auto-hide; taps in other
            // states leave it alone.
            switch (state) {
                case playing:
                    if (toolsBar.getVisibility() == View.INVISIBLE) {
                        showTopMenu(View.VISIBLE, true, true);
                    } else {
                        showTopMenu(View.INVISIBLE, true, true);
                    }
                    break;
                default:
                    break;
            }
            int contentType = getContentType();
            if (adControlView != null && contentType == 2) {
                adControlView.onVideoClick();
            }
            if (sourceListView.getVisibility() == View.VISIBLE) {
                sourceListView.setVisibility(INVISIBLE);
            }
        } else if (id == R.id.pause) {
            onReplayClick();
        } else if (id == R.id.fullscreen) {
            // Flips the mode and refreshes the icon, pause ad, listener, ad control and completion
            // view before resizing.
            fullScreen = !fullScreen;

            updateFullScreenButton();
            pauseAdView.setFullScreen(fullScreen);

            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenChanged(fullScreen);
            }
            if (adControlView != null) {
                adControlView.setAdFullScreenIcon(fullScreen);
            }
            setCompleteVisible(fullScreen);
            setTopMenuViewVisible(true);
            VideoPlayer vp = VideoPlayer.getPlayer(videoData.get(currentIndex).url);
            // On the first toggle without a stored size, the half-screen size defaults to the
            // display width at 16:9.
            if (fullWidth <= 0) {
                fullWidth = getResources().getDisplayMetrics().widthPixels;
            }
            if (fullHeight <= 0) {
                fullHeight = fullWidth * 9 / 16;
            }
            if (vp != null) {
                adjustVideoSize(vp.getVideoWidth(), vp.getVideoHeight());
            } else {
                int screenWitdh = Math.min(CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels,
                        CallalinConfig.getContext().getResources().getDisplayMetrics().heightPixels);
                adjustVideoSize(screenWitdh, screenWitdh * 9 / 16);
            }
        } else if (id == R.id.replay) {
            onReplayClick();
        } else if (id == R.id.mc_back) {
            // In full screen the back button leaves full screen; in half screen it calls the back
            // listener.
            if (fullScreen) {
                onClick(fullscreenButton);
            } else {
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                }
            }
        } else if (id == R.id.mc_close) {
            if (closeClickListener != null) {
                closeClickListener.onClick(v);
            }
        } else if (id == R.id.mc_video_src) {
            toggleSourceList();
            showTopMenu(VISIBLE, false, false);
        } else if (id == R.id.tv_error_reload) {
            // Reload hides the error layout and restores the play button before replaying.
            errorLayout.setVisibility(GONE);
            centerPlayImage.setVisibility(VISIBLE);
            onReplayClick();

        }
    }

    /**
     * Toggles playback: a playing video is paused, otherwise playCurrent starts or resumes it, and
     * the play listener hears both cases. Nothing happens when checkPlaying finds no data or an
     * index past the end of the list.
     */
    public final void onReplayClick() {
        checkPlaying(new ToggleCallback() {
            @Override
            public void onPlayingChecked(boolean playing) {
                if (playing) {
                    playingOnClick = true;
                    prepareSurface();
                } else {
                    playingOnClick = false;
                    playCurrent();
                }
                if (playClickListener != null) {
                    playClickListener.onClick(CallalinVideoView.this);
                }
            }
        });
    }

    /**
     * Only user drags seek, so progress set from onProgressUpdate does not loop back into a seek.
     * Progress maps linearly onto the duration; for example, 30 of 100 on a 200000 ms video seeks
     * to 60000 ms.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            VideoPlayer vp = VideoPlayer.getPlayer(videoData.get(currentIndex).url);
            if (vp != null) {
                int position = (int) (progress * 1.0F / bar.getMax() * vp.getDuration());
                // Keeps the tool bar up and restarts its 3 s hide timer while dragging.
                showTopMenu(VISIBLE, false, true);
                vp.seekTo(position);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    public TextView sourceView;

    public ListView sourceListView;

    /**
     * The adapter and the item listener are installed once and reused on later opens. The adapter
     * reads videoData directly, so it follows the trimmed list.
     */
    public final void toggleSourceList() {
        if (sourceListView.getVisibility() == VISIBLE) {
            sourceListView.setVisibility(INVISIBLE);
        } else {
            sourceListView.setVisibility(VISIBLE);

            if (sourceListView.getAdapter() == null ||
                    !(sourceListView.getAdapter() instanceof SrcListAdapter)) {
                sourceListView.setAdapter(new SrcListAdapter());
                sourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        sourceListView.setVisibility(INVISIBLE);

                        // The choice is saved as the preferred index, so setVideoInner selects it
                        // (clamped) for later videos as well.
                        SharedPrefs.get("video_prefers").edit().putInt("video_prefers_level", arg2).apply();

                        switchSource(arg2);
                    }
                });
            }
        }
    }

    /**
     * Ignores out-of-range indexes and the current index; otherwise playCurrent plays the new
     * source from its URL.
     */
    public final void switchSource(int index) {
        if (index >= 0 && CollectionUtils.isNotEmpty(videoData) && index < videoData.size() && index != currentIndex) {
            currentIndex = index;
            playCurrent();
        }
    }

    /**
     * Sources of the loaded entry, possibly a trimmed copy; currentIndex indexes into this list.
     */
    public ArrayList<VideoEntity> videoData;

    private ArrayList<VideoEntity> loadedData;

    /**
     * Shows the given duration text only for videoType 2; for any other type or for empty text,
     * the label is cleared and hidden.
     */
    public void setDescription(String totalDuration) {
        if (!StringUtils.isEmpty(totalDuration) && videoType == 2) {
            durationView.setVisibility(VISIBLE);
            durationView.setText(totalDuration);
        } else {
            durationView.setText("");
            durationView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    public TextureView videoTexture;

    /**
     * Leaving full screen also closes the source list, and the cutout padding is rechecked for the
     * new mode.
     */
    public final void updateFullScreenButton() {
        if (fullScreen) {
            fullscreenButton.setBackgroundResource(R.drawable.libvideo__mc_exit_fullscreen_selector);
        } else {
            sourceListView.setVisibility(INVISIBLE);
            fullscreenButton.setBackgroundResource(R.drawable.libvideo__mc_fullscreen_selector);
        }
        applyWindowInsets();
    }

    public FrameLayout completeContainer;

    public ImageView pauseImage;
    public ImageButton fullscreenButton;
    public TextView timeCurrentView;
    public TextView timeTotalView;
    public SeekBar seekBar;
    public ProgressBar progressBar;
    /**
     * Index of the selected source in videoData. setVideoInner clamps it on load, while
     * setCurrentIndex stores any value.
     */
    public int currentIndex;
    public ViewGroup loadingContainer;
    public String groupId;

    public ImageView coverImage;
    public ImageView centerPlayImage;

    public TextView titleView;

    /**
     * Incremented by each showTopMenu call; pending auto-hides compare against it.
     */
    public int showCount;

    public FullScreenListener fullScreenListener;

    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;

    public BufferListener progressListener;

    public BufferListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(BufferListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Forwards the play percent to the progress listener, except when there is no list, the index
     * is out of range, or the tail clip's URL is selected.
     */
    public final void notifyProgress(int percent) {
        if (progressListener == null || !CollectionUtils.isNotEmpty(videoData)) {
            return;
        }

        if (currentIndex < 0 || currentIndex >= videoData.size() ||
                "http://upload.video.example/2018-07-27/972da10bffda4faa97314f11ae8842ff.high.mp4".equals(videoData.get(currentIndex).url)) {
            return;
        }

        progressListener.onBufferUpdate(percent);
    }

    public final void showPauseIcons() {
        centerPlayImage.setImageResource(R.drawable.libvideo__icon_pause);
        pauseImage.setImageResource(R.drawable.libvideo__mc_pause_selector);
    }

    public final void showPlayIcons() {
        centerPlayImage.setImageResource(R.drawable.libvideo__icon_play);
        pauseImage.setImageResource(R.drawable.libvideo__mc_play_icon);
    }

    public void setOnPlayCompleteListener(OnPlayCompleteListener onPlayCompleteListener) {
        this.playCompleteListener = onPlayCompleteListener;
    }

    public TextView playerInfoView;

    public OnReleaseSyncListener releaseSyncListener;

    public void setOnReleaseSyncListener(OnReleaseSyncListener releaseSyncListener) {
        this.releaseSyncListener = releaseSyncListener;
    }

    public void onReleaseNotified(video.player.VideoPlayer videoPlayer, String url, String replayUrl) {
        if (releaseSyncListener != null) {
            releaseSyncListener.onReleaseSync(videoPlayer, url, replayUrl);
        }
    }

    public PlaybackListener videoCompleteListener;
    public PlayStateListener videoCompleteListener2;

    public void setOnVideoCompleteListener(PlaybackListener listener) {
        this.videoCompleteListener = listener;
    }

    public void setOnVideoCompleteListener2(PlayStateListener listener) {
        this.videoCompleteListener2 = listener;
    }

    /**
     * State saved by onPauseRequested and reapplied by onResumeRequested; it becomes pause when
     * the video was playing.
     */
    public PlayState lastState;

    public interface OnPlayCompleteListener {

        void onPlayComplete();
    }

    public interface OnReleaseSyncListener {
        void onReleaseSync(video.player.VideoPlayer videoPlayer, String url, String replayUrl);
    }

    public interface CompleteViewListener {
        void onCompleteViewShown();
    }

    public View lockedRootView;

    public TextView lockedDescView;

    public TextView lockedActionView;

    public CompleteViewListener completeViewListener;

    @DrawableRes
    public int coverPlaceHolderId;

    public int getCoverPlaceHolderId() {
        return coverPlaceHolderId;
    }

    public void setCoverPlaceHolderId(int coverPlaceHolderId) {
        this.coverPlaceHolderId = coverPlaceHolderId;
    }

    /**
     * One row per source of videoData showing its description; row positions equal the indexes
     * used by switchSource.
     */
    public class SrcListAdapter extends BaseAdapter {

        public SrcListAdapter() {
        }

        @Override
        public int getCount() {
            return videoData.size();
        }

        @Override
        public Object getItem(int position) {
            return videoData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.libvideo__src_list_item, null);
            }
            VideoEntity videoEntity = videoData.get(position);

            TextView itemView = (TextView) convertView.findViewById(R.id.libvideo__src_name);
            // Concatenating with an empty string shows a null description as the text null instead
            // of throwing.
            itemView.setText("" + videoEntity.description);
            return convertView;
        }

    }

    /**
     * Marks the container as shown through its tag, which the none state reads later, and passes
     * the full-screen flag to a child that implements FullScreenListener. With no child, the
     * container is only hidden.
     */
    public final void setCompleteVisible(boolean fullScreen) {
        View childAt = completeContainer.getChildAt(0);
        if (childAt == null) {
            completeContainer.setVisibility(INVISIBLE);
            return;
        }
        completeContainer.setTag(Boolean.valueOf(true));
        if (childAt instanceof FullScreenListener) {
            ((FullScreenListener) childAt).onFullScreenChanged(fullScreen);
        }
    }

    /**
     * Replaces the spinner's contents; a null view keeps the current one.
     */
    public void setLoadingView(View loadingView) {
        if (loadingView != null) {
            loadingContainer.removeAllViews();
            loadingContainer.addView(loadingView);
        }
    }

    public void setCompleteView(View completeView) {
        setCompleteView(completeView, null);
    }

    public int getType() {
        return videoType;
    }

    /**
     * Replaces the completion view and its listener and hides the container; a null view leaves
     * the container empty.
     */
    public void setCompleteView(View completeView, CompleteViewListener completeViewListener) {
        this.completeViewListener = completeViewListener;
        completeContainer.removeAllViews();
        completeContainer.setVisibility(View.INVISIBLE);
        if (completeView == null) {
            return;
        }
        completeContainer.addView(completeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns whether the selected source's player is playing. The callback runs only with a
     * non-empty list and an index no larger than its last position; otherwise nothing runs and
     * false is returned.
     */
    public boolean checkPlaying(final ToggleCallback override) {
        final boolean[] paused = {false};
        if (!CollectionUtils.isEmpty(videoData) && currentIndex <= videoData.size() - 1) {
            VideoPlayer vp = VideoPlayer.getPlayer(videoData.get(currentIndex).url);
            boolean playing = vp != null && vp.isPlaying();
            if (playing) {
                paused[0] = true;
            }
            if (override != null && CollectionUtils.isNotEmpty(videoData)) {
                override.onPlayingChecked(playing);
            }
        }

        return paused[0];
    }

    public FullScreenListener getOnFullScreenListener() {
        return fullScreenListener;
    }

    public void setOnFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public PlayState getCurrentState() {
        return state;
    }

    /**
     * Passes the completion child its own visibility when it implements VisibilityListener.
     */
    public final void refreshCompleteContainer() {
        View view = completeContainer.getChildAt(0);
        if (view == null) {
            return;
        }
        if (view instanceof VisibilityListener) {
            ((VisibilityListener) view).onVisibilityChanged(view.getVisibility());
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public int getPreSeekTo() {
        return preSeekTo;
    }

    public void setPreSeekTo(int preSeekTo) {
        this.preSeekTo = preSeekTo;
    }

    /**
     * The view has just been put in place: a player already open for one of its sources draws
     * here again.
     */
    public void onAttachedSync() {
        VideoPlayer vp = findCurrentPlayer();
        if (vp != null) {
            attachPlayer(vp);
        }
    }

    /**
     * Binding touches the views, so calls made off the main thread are posted to the view's queue.
     */
    public void attachPlayer(final VideoPlayer vp) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            bindSurface(vp);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    bindSurface(vp);
                }
            });
        }
    }

    /**
     * Binds a new Surface on the current texture at once, or stores a pending bind that
     * onSurfaceTextureAvailable runs. A later pending bind replaces an earlier one.
     */
    public final void bindSurface(final VideoPlayer vp) {
        if (videoTexture.getSurfaceTexture() != null) {
            vp.setSurface(new Surface(videoTexture.getSurfaceTexture()));
        } else {
            // Bind once the texture becomes available
            pendingSurfaceRunnable = new Runnable() {
                @Override
                public void run() {
                    if (videoTexture.getSurfaceTexture() != null) {
                        vp.setSurface(new Surface(videoTexture.getSurfaceTexture()));
                    }
                }
            };
        }
    }

    /**
     * Set only by bindSurface and cleared after it runs.
     */
    public Runnable pendingSurfaceRunnable;

    /**
     * The spinner stays hidden for the tail clip's URL and shows for every other source, including
     * when nothing is selected.
     */
    public void updateLoadingVisibility() {
        if (CollectionUtils.isNotEmpty(videoData) &&
                currentIndex >= 0 && currentIndex < videoData.size() &&
                "http://upload.video.example/2018-07-27/972da10bffda4faa97314f11ae8842ff.high.mp4".equals(videoData.get(currentIndex).url)) {
            loadingContainer.setVisibility(INVISIBLE);
        } else {
            loadingContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Writes the visibility only when it changes.
     */
    public void hideLoading() {
        if (loadingContainer.getVisibility() != INVISIBLE) {
            loadingContainer.setVisibility(INVISIBLE);
        }
    }

    public final void noopHide() {
    }

    public void destroy() {
    }

    public OnClickListener backClickListener;
}
