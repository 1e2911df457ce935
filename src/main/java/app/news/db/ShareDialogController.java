/*
 * Builds the article share dialog from a ShareConfig and reacts to taps on its items: share
 * channels, like and dislike, collect, report, copy link, font size, save image, desktop shortcut
 * and the day/night toggle. Both show methods ignore calls made within one second of the last one,
 * using the static lastShareTime. They then inflate the same layout on the current activity, call
 * bindShareItems to set visibility and state from the config, and call bindShareActions to attach
 * one shared click listener. Like, dislike and collect state is read from and written to the
 * NewsDatabase instance, and server updates run as ApiCallback2 tasks through ApiExecutor that
 * hold the dialog. The static dialogRef keeps a weak handle on the latest dialog so dismissDialog
 * can close it from anywhere.
 */
package app.news.db;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.debug.tools.DisplayUtils;
import app.core.util.ToastUtils;
import app.core.util.CollectionUtils;
import app.common.DimensionUtils;
import app.answer.share.FileUtils;
import app.article.api.ShareUploadApi;
import app.article.api.ArticleLikeApi;
import app.toutiao.feed.ArticleCollector;
import app.share.callback.ShareListener;
import app.share.callback2.ShareFailureCallback;
import app.share.resource.Resource;
import app.core.httpclient.api.ApiExecutor;
import app.common.android.core.api.request.ApiCallback2;
import app.news.db.share.ConfigManager;

import cn.callalin.android.core.SchemeHandleActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.libui.views.FontSettingView;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.ReportArticleActivity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.tordaria.TordaRiaPageActivity;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;

import com.alibaba.fastjson.JSON;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Holds the collect views of the last bound dialog and acts as the ArticleCollector listener, so
 * collect results come back here and refresh those views.
 */
public class ShareDialogController
        implements ArticleCollector.CollectListener {
    /**
     * Set by bindShareItems only when showCollect is true; updateCollectView does nothing while
     * either view is null.
     */
    public ImageView collectIcon;
    public TextView collectText;
    /**
     * Created lazily on the first collect tap and reused for later taps on this controller, so it
     * keeps the article id and collected flag of that first tap.
     */
    public ArticleCollector collector;
    /**
     * Static, so the one-second throttle spans all controllers: a show call 400 ms after any
     * earlier one returns without showing anything.
     */
    public static long lastShareTime;
    /**
     * Weak, so keeping the latest dialog here does not stop it or its activity from being
     * collected; each show call replaces it.
     */
    public static Reference<Dialog> dialogRef;

    /**
     * Per-dialog options read by bindShareItems and bindShareActions. Most flags default to
     * showing their item; album, desktop shortcut, theme, saturn and the shortcut guide stay
     * hidden unless set.
     */
    public static class ShareConfig {
        public String title = "";
        public String subtitle;
        public boolean showDivider = true;
        /**
         * Base like and dislike counts; the labels add 1 when the local record marks this article,
         * so zanCount 10 with a stored like shows 赞 11.
         */
        public int zanCount = 0;
        public int caiCount = 0;
        public String shortcutName;
        public Bitmap shortcutIcon;
        public long tordaRiaId;
        public String avatarUrl;
        public Resource shareContent;
        public boolean showZan = true;
        public boolean showCai = true;
        public boolean showWeibo = true;
        public boolean showToutiaoNum = true;
        public boolean showAlbum = false;
        public boolean showFontSetting = true;
        /**
         * Initial position handed to the font slider once the dialog is bound.
         */
        public int nodePos = 0;
        public boolean showCollect = true;
        /**
         * Passed to the collected lookup as kind 2 when true and 1 when false, and given to the
         * ArticleCollector on the first collect tap.
         */
        public boolean collected = false;
        public boolean showDesktop = false;
        public boolean showReport = true;
        /**
         * When set and the report item is shown, replaces the text of tv_no_interesting.
         */
        public String reportReason;
        public boolean showCopyLink = true;
        public boolean showThemeItem;
        public boolean showSaturn;
        /**
         * Path of the image copied by the save-to-album item; an empty value keeps that item
         * hidden.
         */
        public String imagePath;
        public boolean showShortCutGuide;
        public long articleId;
        /**
         * Prefix of the analytics event sent when the dialog opens, and the source of the
         * copy-link request; a null value is concatenated as the text null.
         */
        public String source;
        public String themeName;

        // Items of the topic page's share dialog.
        public boolean showFontSize;
        public boolean showNightMode;
        public boolean showDislike;
        public boolean showRefresh;
        public boolean showBrowser;

        /**
         * Static accessor returning the same value as getArticleId, used when binding like and
         * dislike state.
         */
        public static long articleIdOf(ShareDialogController.ShareConfig config) {
            return config.articleId;
        }

        public ShareDialogController.ShareConfig fromArticle(ArticleEntity paramArticleEntity) {
            return this;
        }

        public ShareDialogController.ShareConfig fromArticleList(ArticleListEntity paramArticleListEntity) {
            return this;
        }

        /**
         * Returns a config with only the field defaults applied.
         */
        public static ShareDialogController.ShareConfig create() {
            return new ShareDialogController.ShareConfig();
        }

        /**
         * Full preset: like, dislike, collect, report and copy link on; headline account and font
         * setting off; theme name taken from ConfigManager.
         */
        public static ShareDialogController.ShareConfig createFull() {
            ShareDialogController.ShareConfig localShareConfig = new ShareDialogController.ShareConfig();
            localShareConfig.showZan = true;
            localShareConfig.showCai = true;
            localShareConfig.showCollect = true;
            localShareConfig.showToutiaoNum = false;
            localShareConfig.showFontSetting = false;
            localShareConfig.showReport = true;
            localShareConfig.showCopyLink = true;
            localShareConfig.themeName = ConfigManager.getInstance().getThemeName();
            return localShareConfig;
        }

        /**
         * Minimal preset: the same as createFull except that like, dislike and collect are turned
         * off.
         */
        public static ShareDialogController.ShareConfig createMinimal() {
            ShareDialogController.ShareConfig localShareConfig = new ShareDialogController.ShareConfig();
            localShareConfig.showZan = false;
            localShareConfig.showCai = false;
            localShareConfig.showCollect = false;
            localShareConfig.showToutiaoNum = false;
            localShareConfig.showFontSetting = false;
            localShareConfig.showReport = true;
            localShareConfig.showCopyLink = true;
            localShareConfig.themeName = ConfigManager.getInstance().getThemeName();
            return localShareConfig;
        }

        public long getArticleId() {
            return this.articleId;
        }

        /**
         * Returns this config so the setter can be chained after create, createFull or
         * createMinimal.
         */
        public ShareDialogController.ShareConfig setArticleId(long paramLong) {
            this.articleId = paramLong;
            return this;
        }
    }

    /**
     * Standard entry point, where the caller supplies both the share listener and the action
     * listener. Nothing is shown if the call comes within one second of the previous show or if
     * there is no current activity.
     */
    public void showShareDialog(ShareDialogController.ShareConfig paramShareConfig, Map<String, String> paramMap, ShareListener paramShareListener, ShareActionListener paramShareActionListener) {
        // Example: a second tap 600 ms after the first gives 600 < 1000 and returns, so a double
        // tap opens one dialog.
        if (System.currentTimeMillis() - lastShareTime < 1000L) {
            return;
        }

        // The timestamp is updated before the activity check, so a call made with no activity
        // still blocks the next second.
        lastShareTime = System.currentTimeMillis();
        EventUtil.onEvent(paramShareConfig.source + "_share");

        // The dialog is built on the current foreground activity taken from CallalinConfig; with
        // none, the method ends here.
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity != null) {
            Dialog dialog = new Dialog(activity, R.style.core__dialog);
            // Overwrites the shared handle so dismissDialog acts on this newest dialog.
            dialogRef = new WeakReference(dialog);
            // Inflated with no parent; the size comes from the layout params passed to
            // setContentView below.
            View localMyAdapterView = LayoutInflater.from(activity).inflate(R.layout.toutiao__share_dialog, null);
            // Clicks that reach the root view instead of an item close the dialog; since the root
            // fills the window, this works as tapping outside.
            localMyAdapterView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    if ((dialog != null) && (dialog.isShowing()))
                        dialog.dismiss();
                }
            });
            // Items are configured before actions are bound; bindShareItems also stores the
            // collect views that later collect callbacks update.
            bindShareItems(localMyAdapterView, paramShareConfig);
            bindShareActions(dialog, localMyAdapterView, paramMap, paramShareConfig, paramShareListener, paramShareActionListener);
            dialog.getWindow().setWindowAnimations(R.style.toutiao__detail_dialog_style);
            // The content is sized to the full display width by the display height minus the
            // status bar, for example 1080 by 2340 − 72 = 2268 pixels.
            dialog.setContentView(localMyAdapterView, new ViewGroup.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels, DisplayUtils.getDisplayMetrics().heightPixels - ScreenUtils.getStatusBarHeight()));
            // Both cancel flags are on, so the back key and outside touches close the dialog as
            // well.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            // The dismiss listener is empty; closing the dialog leaves lastShareTime and dialogRef
            // as they are.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface paramAnonymousDialogInterface) {
                }
            });
            dialog.show();
        }
    }

    /**
     * Themed variant of showShareDialog: it supplies its own JifenLoginCallback as the share
     * listener and adds a dark overlay view inside the dialog when night mode is off.
     */
    public void showThemedShareDialog(ShareDialogController.ShareConfig scf, Map<String, String> extMap, ShareDialogController.ShareActionListener sdaListener) {
        if (System.currentTimeMillis() - lastShareTime < 1000L) {
            return;
        } else {
            lastShareTime = System.currentTimeMillis();
            EventUtil.onEvent(scf.source + "_share");
            Activity activity = CallalinConfig.getCurrentActivity();
            // Created before the activity check and passed through bindShareActions to
            // ShareHelper.share. After a successful share it may open the points dialog for a
            // logged-out user, at most once per 72 hours and until the stored count reaches 3.
            JifenLoginCallback jifenLoginCallback = new JifenLoginCallback(this, activity);
            ViewGroup localMyAdapterView;
            if (activity != null) {
                Dialog dialog = new Dialog(activity, R.style.core__dialog);
                dialogRef = new WeakReference(dialog);
                localMyAdapterView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.toutiao__share_dialog, (ViewGroup) null);
                // The overlay becomes the last child of the first-child RelativeLayout, a black
                // view whose alpha comes from NightThemeManager; alpha 128 gives ARGB 0x80000000.
                if (!NightThemeManager.getInstance().isNightMode()) {
                    RelativeLayout rl = (RelativeLayout) localMyAdapterView.getChildAt(0);
                    int argb = Color.argb((int) (NightThemeManager.getInstance()).getOverlayAlpha(), 0, 0, 0);
                    View view = new View(activity);
                    view.setBackgroundColor(argb);
                    // The id lets the theme item's click handler find this overlay and remove it.
                    view.setId(R.id.toutiao__night_theme_view);
                    rl.addView(view);
                }

                localMyAdapterView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramAnonymousView) {
                        if ((dialog != null) && (dialog.isShowing()))
                            dialog.dismiss();
                    }
                });
                bindShareItems(localMyAdapterView, scf);
                // The JifenLoginCallback takes the place of a caller-supplied ShareListener here.
                bindShareActions(dialog, localMyAdapterView, extMap, scf, jifenLoginCallback, sdaListener);

                dialog.getWindow().setWindowAnimations(R.style.toutiao__detail_dialog_style);
                dialog.setContentView(localMyAdapterView, new ViewGroup.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels, DisplayUtils.getDisplayMetrics().heightPixels - ScreenUtils.getStatusBarHeight()));
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface paramAnonymousDialogInterface) {
                    }


                });
                dialog.show();
            }

        }
    }

    /**
     * Sets each item's visibility and current state from config before any click can happen; a
     * null config becomes a default one with the divider off.
     */
    public final void bindShareItems(View view, ShareConfig config) {
        if (config == null) {
            config = new ShareConfig();
            config.showDivider = false;
        }
        // Hiding the divider also hides the view switcher, which holds the font panel that the
        // font setting item switches to.
        if (!config.showDivider) {
            view.findViewById(R.id.divider_view).setVisibility(View.GONE);
            view.findViewById(R.id.view_switcher).setVisibility(View.GONE);
        }
        if (!config.showWeibo) {
            view.findViewById(R.id.share_item_sina).setVisibility(View.GONE);
        }
        // Like state comes from the local record: a stored like swaps in the colorful icon and
        // adds 1 to the count label.
        if (config.showZan) {
            int zanOffset = ((NewsDatabase) null).getInstance().isZan(ShareConfig.articleIdOf(config)) ? 1 : 0;
            if (zanOffset != 0) {
                ((ImageView) view.findViewById(R.id.image_share_item_zan))
                        .setImageResource(R.drawable.toutiao__share_item_zan_colorful);
            }
            ((TextView) view.findViewById(R.id.tv_zan)).setText("赞 " + (config.zanCount + zanOffset));
        } else {
            view.findViewById(R.id.share_item_zan).setVisibility(View.GONE);
        }
        // Same rule for dislike, using the cai record and icon.
        if (config.showCai) {
            int caiOffset = ((NewsDatabase) null).getInstance().isCai(ShareConfig.articleIdOf(config)) ? 1 : 0;
            if (caiOffset != 0) {
                ((ImageView) view.findViewById(R.id.image_share_item_cai))
                        .setImageResource(R.drawable.toutiao__share_item_cai_colorful);
            }
            ((TextView) view.findViewById(R.id.tv_cai)).setText("踩 " + (config.caiCount + caiOffset));
        } else {
            view.findViewById(R.id.share_item_cai).setVisibility(View.GONE);
        }
        if (config.showDesktop) {
            view.findViewById(R.id.share_item_add_2_desktop).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.share_item_add_2_desktop).setVisibility(View.GONE);
        }
        // The headline account item needs both the flag and a non-empty avatar URL; otherwise it
        // is hidden.
        if (config.showToutiaoNum && StringUtils.isNotEmpty(config.avatarUrl)) {
            ((CallalinCircleImageView) view.findViewById(R.id.share_item_toutiao_num_image))
                    .displayImage(config.avatarUrl, R.drawable.toutiao__share_item_default_bg);
        } else {
            view.findViewById(R.id.share_item_toutiao_num).setVisibility(View.GONE);
        }
        if (config.showAlbum && StringUtils.isNotEmpty(config.imagePath)) {
            view.findViewById(R.id.share_item_save_2_album).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.share_item_save_2_album).setVisibility(View.GONE);
        }
        // The slider position is posted to the UI thread instead of being set here, so it runs
        // after this binding pass finishes.
        if (!config.showFontSetting) {
            view.findViewById(R.id.share_item_font_setting).setVisibility(View.GONE);
        } else {
            final FontSettingView fontSettingView = (FontSettingView) view.findViewById(R.id.drag_stage_font);
            final ShareConfig fontConfig = config;
            ToastUtils.postOnUiThread(new Runnable() {
                public void run() {
                    fontSettingView.setNodePos(fontConfig.nodePos);
                }
            });
        }
        // Only this branch assigns the collect views, so with showCollect off updateCollectView
        // never touches this dialog.
        if (config.showCollect) {
            collectIcon = (ImageView) view.findViewById(R.id.image_share_item_collect);
            collectText = (TextView) view.findViewById(R.id.tv_share_item_collect);
            // 2 and 1 distinguish the two kinds of collected content
            updateCollectView(((NewsDatabase) null).getInstance().isCollected(config.getArticleId(), config.collected ? 2 : 1));
        } else {
            view.findViewById(R.id.share_item_collect).setVisibility(View.GONE);
        }
        if (!config.showReport) {
            view.findViewById(R.id.share_item_report).setVisibility(View.GONE);
        } else if (StringUtils.isNotEmpty(config.reportReason)) {
            ((TextView) view.findViewById(R.id.tv_no_interesting)).setText(config.reportReason);
        }
        if (!config.showCopyLink) {
            view.findViewById(R.id.share_item_copy_link).setVisibility(View.GONE);
        }
        // The flag only turns the guide image on; with it off, the layout's own visibility stays.
        if (config.showShortCutGuide) {
            view.findViewById(R.id.img_short_cut_guide).setVisibility(View.VISIBLE);
        }
        // The theme item shows the night artwork and label while night mode is on, and the day
        // ones otherwise.
        if (config.showThemeItem) {
            LinearLayout themeItem = (LinearLayout) view.findViewById(R.id.share_item_theme);
            if (NightThemeManager.getInstance().isNightMode()) {
                themeItem.getChildAt(0).setBackgroundResource(R.drawable.toutiao__theme_share_night);
                ((TextView) themeItem.getChildAt(1)).setText(R.string.toutiao__theme_night);
            } else {
                themeItem.getChildAt(0).setBackgroundResource(R.drawable.toutiao__theme_share_day);
                ((TextView) themeItem.getChildAt(1)).setText(R.string.toutiao__theme_day);
            }
            view.findViewById(R.id.share_item_theme).setVisibility(View.VISIBLE);
        }
        // With saturn shown, the moment item gets 12 dp horizontal margins, converted by
        // DimensionUtils.
        if (config.showSaturn) {
            view.findViewById(R.id.share_item_saturn).setVisibility(View.VISIBLE);
            LinearLayout momentItem = (LinearLayout) view.findViewById(R.id.share_item_weixin_moment);
            int margin = DimensionUtils.dp2px(12.0F);
            ((LinearLayout.LayoutParams) momentItem.getLayoutParams()).setMargins(margin, 0, margin, 0);
        } else {
            view.findViewById(R.id.share_item_saturn).setVisibility(View.GONE);
        }
    }

    /**
     * Attaches one click listener to the items and routes each tap by view id. Share items start
     * ShareHelper.share on their channel, report the share through ShareCountTask and close the
     * dialog; the other items close it, leave it open or switch panels as their branches show.
     */
    public final void bindShareActions(final Dialog dialog, View rootView, Map<String, String> extraMap, final ShareConfig config, final ShareListener listener, final ShareActionListener actionListener) {
        final ViewSwitcher localViewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.view_switcher);
        final TextView tvCancel = (TextView) rootView.findViewById(R.id.btn_share_cancel);
        View.OnClickListener l = new View.OnClickListener() {
            public void onClick(View view) {
                if (view.getId() == R.id.btn_share_cancel) {
                    // The cancel button text doubles as state: 返回 means the font panel is showing,
                    // so a tap switches back and restores 取消 instead of dismissing.
                    if (tvCancel.getText().equals("返回")) {
                        tvCancel.setText("取消");
                        localViewSwitcher.showPrevious();
                        return;
                    } else {
                        dialog.dismiss();
                        return;
                    }
                    //判断是否是分享至朋友圈
                } else if (view.getId() == R.id.share_item_weixin_moment) {
                    // The five share branches differ only by channel; each starts the share, fires
                    // the share-count request for the article and dismisses at once without
                    // waiting for the share result.
                    ShareHelper.share(config, ShareChannel.WEIXIN_MOMENT, extraMap, listener);
                    ApiExecutor.execute(new ShareCountTask(dialog, config.getArticleId()));
                    dialog.dismiss();
                    //判断是否是分享至微信
                } else if (view.getId() == R.id.share_item_weixin_friend) {
                    ShareHelper.share(config, ShareChannel.WEIXIN, extraMap, listener);
                    ApiExecutor.execute(new ShareCountTask(dialog, config.getArticleId()));
                    dialog.dismiss();
                    //判断是否是分享至QQ
                } else if (view.getId() == R.id.share_item_qq) {
                    ShareHelper.share(config, ShareChannel.QQ, extraMap, listener);
                    ApiExecutor.execute(new ShareCountTask(dialog, config.getArticleId()));
                    dialog.dismiss();
                    //判断是否是分享至QQ空间
                } else if (view.getId() == R.id.share_item_qzone) {
                    ShareHelper.share(config, ShareChannel.QQ_ZONE, extraMap, listener);
                    ApiExecutor.execute(new ShareCountTask(dialog, config.getArticleId()));
                    dialog.dismiss();
                    //判断是否是分享至新浪微博
                } else if (view.getId() == R.id.share_item_sina) {
                    ShareHelper.share(config, ShareChannel.SINA, extraMap, listener);
                    ApiExecutor.execute(new ShareCountTask(dialog, config.getArticleId()));
                    dialog.dismiss();
                    //判断是否是点击赞
                } else if (view.getId() == R.id.share_item_zan) {
                    // The action listener, when present, is told before any local state changes.
                    if (actionListener != null) {
                        actionListener.onZanClick();
                    }
                    // The icon is looked up under the tapped item view, while the count label is
                    // found through the dialog window.
                    final ImageView imageView = (ImageView) view.findViewById(R.id.image_share_item_zan);
                    Window window = dialog.getWindow();
                    TextView tvZan = (TextView) window.findViewById(R.id.tv_zan);
                    // Read before the local record changes: a liked article withdraws its like.
                    ApiExecutor.execute(new ZanCaiTask(dialog, config.getArticleId(), true, ((NewsDatabase) null).getInstance().isZan(config.getArticleId())));
                    if (((NewsDatabase) null).getInstance().isZan(config.getArticleId())) {
                        ((NewsDatabase) null).getInstance().deleteZanRecordByArticle(config.getArticleId());
                        imageView.setBackground(null);
                        imageView.setImageResource(R.drawable.toutiao__share_item_zan_default);
                    } else {
                        // Like and dislike are kept exclusive: liking a disliked article first
                        // resets the dislike icon and label, clears that record through
                        // deleteZanRecord and sends a dislike request with its second flag true.
                        if (((NewsDatabase) null).getInstance().isCai(config.getArticleId())) {
                            LinearLayout findViewById = (LinearLayout) dialog.getWindow().findViewById(R.id.share_item_cai);
                            ImageView ivCai = (ImageView) findViewById.findViewById(R.id.image_share_item_cai);
                            TextView textView = (TextView) findViewById.findViewById(R.id.tv_cai);
                            ivCai.setImageResource(R.drawable.toutiao__share_item_cai_default);
                            textView.setText("踩 " + config.caiCount);
                            ((NewsDatabase) null).getInstance().deleteZanRecord(config.getArticleId());
                            ApiExecutor.execute(new ZanCaiTask(dialog, config.getArticleId(), false, true));
                        }
                        ((NewsDatabase) null).getInstance().saveZan(config.getArticleId());
                        imageView.setBackground(null);
                        imageView.setImageResource(R.drawable.toutiao__share_item_zan_colorful);
                    }
                    // The label is recomputed from the record after the change: with zanCount 10,
                    // a new like gives 赞 11 and a withdrawn one gives 赞 10.
                    tvZan.setText("赞 " +(config.zanCount + (((NewsDatabase) null).getInstance().isZan(config.getArticleId()) ? 1 : 0)));
                    // Local broadcast so other screens can react to the like tap.
                    Intent localIntent = new Intent("share_menu_zan");
                    LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(localIntent);

                    // The dialog closes only when the scale animation ends, so the icon change is
                    // seen first.
                    ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(CallalinConfig.getCurrentActivity(), R.anim.toutiao_zan_cai);
                    imageView.setAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    animation.start();

                } else if (view.getId() == R.id.share_item_cai) {
                    if (actionListener != null) {
                        actionListener.onCaiClick();
                    }
                    final ImageView imageView = (ImageView) view.findViewById(R.id.image_share_item_cai);
                    Window window = dialog.getWindow();
                    TextView tvCai = (TextView) window.findViewById(R.id.tv_cai);
                    // Mirror of the like branch: a disliked article withdraws its dislike, and clearing
                    // a like removes the record, resets the label to zanCount and sends its own
                    // request.
                    ApiExecutor.execute(new ZanCaiTask(dialog, config.getArticleId(), false, ((NewsDatabase) null).getInstance().isCai(config.getArticleId())));
                    // As in the like branch, deleteZanRecord is the call that clears the dislike
                    // record.
                    if (((NewsDatabase) null).getInstance().isCai(config.getArticleId())) {
                        ((NewsDatabase) null).getInstance().deleteZanRecord(config.getArticleId());
                        imageView.setBackground(null);
                        imageView.setImageResource(R.drawable.toutiao__share_item_cai_default);
                    } else {
                        if (((NewsDatabase) null).getInstance().isZan(config.getArticleId())) {
                            LinearLayout findViewById = (LinearLayout) dialog.getWindow().findViewById(R.id.share_item_zan);
                            ImageView ivCai = (ImageView) findViewById.findViewById(R.id.image_share_item_zan);
                            TextView textView = (TextView) findViewById.findViewById(R.id.tv_zan);
                            ivCai.setImageResource(R.drawable.toutiao__share_item_zan_default);
                            textView.setText("赞 " + config.zanCount);
                            ((NewsDatabase) null).getInstance().deleteZanRecordByArticle(config.getArticleId());
                            ApiExecutor.execute(new ZanCaiTask(dialog, config.getArticleId(), true, true));
                        }
                        ((NewsDatabase) null).getInstance().saveCai(config.getArticleId());
                        imageView.setBackground(null);
                        imageView.setImageResource(R.drawable.toutiao__share_item_cai_colorful);
                    }
                    // With caiCount 4, a new dislike shows 踩 5 and a withdrawn one shows 踩 4.
                    tvCai.setText("踩 " + (config.caiCount + (((NewsDatabase) null).getInstance().isCai(config.getArticleId()) ? 1 : 0)));
                    Intent localIntent = new Intent("share_menu_cai");
                    LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(localIntent);

                    ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(CallalinConfig.getCurrentActivity(), R.anim.toutiao_zan_cai);
                    imageView.setAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    animation.start();
                    //判断是否要添加至桌面
                } else if (view.getId() == R.id.share_item_add_2_desktop) {
                    // Goes through the static helper to createDesktopShortcut with the config's
                    // shortcut name, icon and tordaRiaId.
                    createDesktopShortcutFor(ShareDialogController.this, config.shortcutName, config.shortcutIcon, config.tordaRiaId);
                    dialog.dismiss();
                    EventUtil.onEvent("自媒体页面-功能键-添加到桌面-点击总次数");
                    //判断是否进入自媒体页面
                } else if (view.getId() == R.id.share_item_toutiao_num) {
                    // Only a positive tordaRiaId opens the page. Otherwise a toast is shown and the
                    // dialog stays open.
                    if (config.tordaRiaId > 0) {
                        // The page opens, but this branch leaves the dialog open.
                        TordaRiaPageActivity.startWithIncomingType(config.tordaRiaId, "detail");
                    } else {
                        ToastUtils.showToast("噢, 头条号数据不见鸟!");
                        return;
                    }
                    //判断是否要保存至相册
                } else if (view.getId() == R.id.share_item_save_2_album) {
                    final String imagePath = config.imagePath;
                    // The image is saved on a CallalinConfig background task, not on the click
                    // thread. An empty returned path counts as a failure.
                    CallalinConfig.execute(new Runnable() {
                        public void run() {
                            String appName = CallalinConfig.getContext().getResources().getString(R.string.app_name);
                            String savePath = FileUtils.saveImage(imagePath, appName);
                            if (StringUtils.isNotEmpty(savePath)) {
                                ToastUtils.showToast("已保存至：" + savePath);
                                return;
                            } else {
                                ToastUtils.showToast("噢，保存失败啦！");
                                return;
                            }
                        }
                    });
                    //点击为调字体
                } else if (view.getId() == R.id.share_item_font_setting) {
                    // Switches to the font panel; the cancel button's new text sends the next
                    // cancel tap back to the item grid.
                    EventUtil.onEvent(config.title + "-调整字体总次数");
                    localViewSwitcher.showNext();
                    tvCancel.setText("返回");
                    //判断是点击了收藏
                } else if (view.getId() == R.id.share_item_collect) {
                    if (actionListener != null) {
                        actionListener.onCollectClick();
                    }
                    // The collector is built once from the first tap's article id and collected
                    // flag, then executed on every collect tap; its results arrive in
                    // onCollectApiSuccess.
                    if (getCollector(ShareDialogController.this) == null) {
                        setCollector(ShareDialogController.this, new ArticleCollector(ShareDialogController.this, config.getArticleId(), config.collected));
                    }
                    getCollector(ShareDialogController.this).execute();
                    //点击了举报
                } else if (view.getId() == R.id.share_item_report) {
                    EventUtil.onEvent(config.title + "-举报总次数");
                    ReportArticleActivity.start(CallalinConfig.getCurrentActivity(), config.getArticleId());
                    dialog.dismiss();
                    //点击为复制
                } else if (view.getId() == R.id.share_item_copy_link) {
                    // Requests the link from the share service with a webpage type and the QQ
                    // channel, and on success copies the returned share URL; the dialog is not
                    // dismissed here.
                    ToastUtils.showToast("正在获取文章链接...");
                    ShareManager.Params localParams = new ShareManager.Params(config.source);
                    localParams.setShareType(ShareType.SHARE_WEBPAGE);
                    // Extra parameters, when there are any, are sent as one JSON string.
                    if (CollectionUtils.isNotEmpty(extraMap)) {
                        localParams.setExtraParameter(JSON.toJSONString(extraMap));
                    }
                    localParams.setShareChannel(ShareChannel.QQ);
                    ShareManager.getInstance().getShareService().share(localParams, new ShareFailureCallback() {
                        public void onFailure(ShareManager.Params paramAnonymousParams, Throwable paramAnonymousThrowable) {
                            ToastUtils.showToast("获取文章链接失败啦!");
                        }

                        public void onSuccess(ShareManager.Params paramAnonymousParams) {
                            final String link = paramAnonymousParams.getShareUrl();
                            // The clipboard write is posted to the UI thread and uses whichever
                            // activity is current at that moment.
                            ToastUtils.postOnUiThread(new Runnable() {
                                public void run() {
                                    ((ClipboardManager) CallalinConfig.getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, link));
                                    ToastUtils.showToast("文章链接已经复制到剪切板啦!");
                                }
                            });
                        }
                    });
                    //是否选择了改变主题
                } else if (view.getId() == R.id.share_item_theme) {
                    // The returned flag picks the branch: true removes the overlay and shows the
                    // day artwork, false adds a new overlay and shows the night artwork; the
                    // dialog is dismissed in both cases.
                    boolean b = NightThemeManager.getInstance().toggleNightMode(CallalinConfig.getCurrentActivity());

                    EventUtil.onEvent("文章-文章详情-功能键-夜间模式-点击总量");
                    if (b) {
                        ViewGroup vg = (ViewGroup) view;
                        vg.getChildAt(0).setBackgroundResource(R.drawable.toutiao__theme_share_day);
                        ((TextView) vg.getChildAt(1)).setText("白天模式");

                        // Finds the overlay by its id and removes it only when it is attached to a
                        // parent view group.
                        View nightViewThis = (View) rootView.findViewById(R.id.toutiao__night_theme_view);
                        if (nightViewThis != null && nightViewThis.getParent() != null && nightViewThis.getParent() instanceof ViewGroup) {
                            ViewGroup vg1 = (ViewGroup) nightViewThis.getParent();
                            vg1.removeView(nightViewThis);
                        }
                    } else {
                        ViewGroup vg = (ViewGroup) view;
                        vg.getChildAt(0).setBackgroundResource(R.drawable.toutiao__theme_share_night);
                        ((TextView) vg.getChildAt(1)).setText("黑夜模式");
                        // 获取添加这个遮罩的容器控件
                        RelativeLayout rl = (RelativeLayout) ((ViewGroup) rootView).getChildAt(0);

                        // 按夜间遮罩的透明度创建一个黑色的颜色值
                        int color = Color.argb(
                                (int) NightThemeManager.getInstance().getOverlayAlpha(),
                                0,
                                0,
                                0
                        );

                        // 创建一个View控件
                        View nightView = new View(rootView.getContext());

                        // 设置这个控件的背景颜色为上面创建的黑色
                        nightView.setBackgroundColor(color);
                        // Same id as in showThemedShareDialog, so a later toggle can find and
                        // remove this overlay.
                        nightView.setId(R.id.toutiao__night_theme_view);

                        // 把这个View添加到视图中
                        rl.addView(nightView);
                    }
                    dialog.dismiss();

                }

            }
        };
        // Each id bound here must exist in the layout, since the findViewById results are used
        // without null checks.
        rootView.findViewById(R.id.btn_share_cancel).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_saturn).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_weixin_moment).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_weixin_friend).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_qq).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_qzone).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_sina).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_zan).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_cai).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_add_2_desktop).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_toutiao_num).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_font_setting).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_collect).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_report).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_copy_link).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_save_2_album).setOnClickListener(l);
        rootView.findViewById(R.id.share_item_theme).setOnClickListener(l);
        // Final score changes from the font slider go to the action listener; changes still in
        // progress are ignored.
        FontSettingView fontSettingView = (FontSettingView) rootView.findViewById(R.id.drag_stage_font);
        fontSettingView.setOnScoreChangedListener(new FontSettingView.OnScoreChangedListener() {
            public void onScoreChanged(int score) {
                if (actionListener != null) {
                    actionListener.onScoreChanged(score);
                }
            }

            public void onScoreChanging(int i) {
            }
        });

    }

    /**
     * Static accessors for the collector field, used from inside the anonymous click listener.
     */
    public static ArticleCollector getCollector(ShareDialogController paramShareDialogController) {
        return paramShareDialogController.collector;
    }

    public static ArticleCollector setCollector(ShareDialogController paramShareDialogController, ArticleCollector paramArticleCollector) {
        paramShareDialogController.collector = paramArticleCollector;
        return paramArticleCollector;
    }

    /**
     * Static bridge that the click listener uses to reach createDesktopShortcut.
     */
    public static void createDesktopShortcutFor(ShareDialogController controller, String name, Bitmap icon, long id) {
        controller.createDesktopShortcut(name, icon, id);
    }

    /**
     * A failed collect request only shows a toast; the collect view keeps its current state.
     */
    @Override
    public void onCollectApiFailure(Exception paramException) {
        ToastUtils.showToast("收藏失败啦!");
    }

    @Override
    public void onCollectApiFinished() {

    }

    @Override
    public void onCollectApiStarted() {

    }

    /**
     * The view and toast change only when the first flag is true; the second flag is the new
     * collected state and chooses between 收藏成功 and 已取消收藏.
     */
    @Override
    public void onCollectApiSuccess(boolean paramBoolean1, boolean paramBoolean2, long paramLong) {
        if (paramBoolean1) {
            updateCollectView(paramBoolean2);
            if (paramBoolean2) {
                ToastUtils.showToast("收藏成功");
            } else {
                ToastUtils.showToast("已取消收藏");
            }
        }
    }

    /**
     * Collect changes made elsewhere refresh this dialog's view without a toast.
     */
    @Override
    public void onCollectByOther(boolean paramBoolean, long articleId) {
        updateCollectView(paramBoolean);
    }

    /**
     * Does nothing until bindShareItems has stored both collect views; true shows the colorful
     * icon with 取消收藏, and false shows the default icon with 收藏.
     */
    public final void updateCollectView(boolean paramBoolean) {
        if ((this.collectText == null) || (this.collectIcon == null))
            return;
        if (paramBoolean) {
            this.collectIcon.setImageResource(R.drawable.toutiao__share_item_collect_colorful);
            this.collectText.setText("取消收藏");
            return;
        }
        this.collectIcon.setImageResource(R.drawable.toutiao__share_item_collect_default);
        this.collectText.setText("收藏");
    }

    /**
     * Asks the launcher for a home screen shortcut through the legacy INSTALL_SHORTCUT broadcast,
     * carrying a name, an icon and a launch intent.
     */
    public final void createDesktopShortcut(final String strN, final Bitmap bm, final long id) {
        Activity hostActivity = CallalinConfig.getCurrentActivity();
        Intent localIntent1 = new Intent();
        localIntent1.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // A duplicate value of false asks the launcher not to add a second shortcut with the same
        // name.
        localIntent1.putExtra("duplicate", false);
        localIntent1.putExtra("android.intent.extra.shortcut.NAME", strN);
        localIntent1.putExtra("android.intent.extra.shortcut.ICON", bm);
        // The id is passed as tordaRiaId in the nav URL that SchemeHandleActivity resolves.
        Uri detailUri = Uri.parse("newsapp://gateway?navUrl=http://nav.example/tordaRia/detail?tordaRiaId=" + id + "&incomingType=自媒体桌面快捷方式");
        // The shortcut opens SchemeHandleActivity with a VIEW action on the gateway URI, in a new
        // task with single top.
        Intent detailIntent = new Intent(hostActivity, SchemeHandleActivity.class);
        detailIntent.setAction("android.intent.action.VIEW");
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        detailIntent.setData(detailUri);
        localIntent1.putExtra("android.intent.extra.shortcut.INTENT", detailIntent);
        hostActivity.sendBroadcast(localIntent1);
        // The toast is shown right after the broadcast is sent, with no result from the launcher.
        ToastUtils.showToast("添加完成");
    }

    /**
     * Closes the newest dialog from anywhere. It returns quietly when no dialog was shown, when
     * the dialog has been collected or when it is not showing; any Throwable from dismiss is
     * caught and dropped.
     */
    public static void dismissDialog() {
        if (dialogRef == null) {
            return;
        }
        try {
            Dialog localDialog = (Dialog) dialogRef.get();
            if ((localDialog != null) && (localDialog.isShowing())) {
                localDialog.dismiss();
            }
            return;
        } catch (Throwable localThrowable) {
        }
    }

    public static boolean isSupported() {
        return false;
    }

    /**
     * Sends the tapped platform name with the toutiao_share_menu_item_click action through the
     * app's broadcast manager.
     */
    public static void broadcastPlatformClick(String paramString) {
        Intent localIntent = new Intent("toutiao_share_menu_item_click");
        localIntent.putExtra("extra_dialog_click_platform", paramString);
        CallalinConfig.getBroadcastManager().sendBroadcast(localIntent);
    }

    /**
     * Callbacks from the dialog to its caller; every call in bindShareActions checks for null
     * first, so callers may pass null.
     */
    public static interface ShareActionListener {

        public abstract void onCollectClick();

        public abstract void onScoreChanged(int score);

        public abstract void onZanClick();

        public abstract void onCaiClick();


    }

    /**
     * Background request that reports one share of the article, started on each share channel tap;
     * the dialog passed in is held by ApiCallback2.
     */
    public static class ShareCountTask extends ApiCallback2<Dialog, Void> {
        public long articleId;

        public ShareCountTask(Dialog paramDialog, long paramLong) {
            this(paramDialog, paramLong, null);
        }

        public ShareCountTask(Dialog paramDialog, long paramLong, String paramString) {
            super(paramDialog);
            this.articleId = paramLong;
        }

        @Override
        public Void request() throws Exception {
            // The request result is discarded, and success does nothing further.
            new ShareUploadApi().shareArticle(this.articleId);
            return null;
        }

        @Override
        public void onApiSuccess(Void paramVoid) {

        }
    }

    /**
     * Background request that sends a like or dislike change. In bindShareActions the first flag
     * selects like (true) or dislike (false), and the second carries whether that mark was already
     * stored, which is true when withdrawing.
     */
    public static class ZanCaiTask extends ApiCallback2<Dialog, Void> {
        public long articleId;
        public boolean isZan;
        public boolean isCai;

        /**
         * The three-argument form leaves isCai false.
         */
        public ZanCaiTask(Dialog paramDialog, long paramLong, boolean paramBoolean) {
            super(paramDialog);
            this.articleId = paramLong;
            this.isZan = paramBoolean;
        }

        public ZanCaiTask(Dialog paramDialog, long articleId, boolean Zan, boolean Cai) {
            super(paramDialog);
            this.articleId=articleId;
            this.isZan=Zan;
            this.isCai=Cai;
        }

        @Override
        public Void request() throws Exception {
            new ArticleLikeApi().setLike(this.articleId, this.isZan, this.isCai);
            return null;
        }

        @Override
        public void onApiSuccess(Void paramVoid) {
            if (get().isShowing())
                return;
        }

        /**
         * On failure, after the base handling, the dialog passed in is dismissed if it is still
         * showing.
         */
        @Override
        public void onApiFailure(Exception paramException) {
            super.onApiFailure(paramException);
            Dialog dialog=this.get();
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }
}
