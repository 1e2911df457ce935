/*
 * Wraps a subscribe button view: binding hides it, attaches this as its click handler and, when
 * the content can be handled in-app, checks the stored subscription state on a background thread
 * through SubscribeTask. That task writes the shared subscribed flag and then either notifies the
 * listener on the main thread or repaints the view itself. A click re-reads the database, reports
 * the state to the listener, and then either lets the listener intercept, opens the subscribed
 * page, starts SubscribeApiTask to toggle the subscription, or hands off outside the app. After a
 * successful toggle, a broadcast is sent, a toast is shown and the state is checked again through
 * subscribe(true).
 */
package app.news.category;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.article.api.SubscribeApi;
import app.common.DimensionUtils;
import app.common.ToutiaoBootstrap;
import app.core.httpclient.api.ApiCallback3;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.tordaria.TordaRiaPageActivity;
import cn.callalin.android.qichetoutiao.lib.widget.SubscribeView;

/**
 * 关注按钮封装类
 * 负责关注按钮的展示，点击事件处理
 */

public class SubscribeButton implements View.OnClickListener, ApiCallback3 {
    public final long subscribeId; // 关注id，可以是wemediaId
    public final int subscribeType; // 关注type，同SubscribeApi里面的type
    public final View view; // 按钮view
    public String subscribeEvent = "";
    public String unsubscribeEvent = "";

    public SubscribeListener listener; // 结果监听
    /**
     * Volatile because SubscribeTask writes it on a background thread while onClick writes and
     * reads it on the UI thread.
     */
    public volatile boolean subscribed; // 是否关注
    public final String sourceId;
    /**
     * Set only by markDestroyed; returned by isDestroyed for the ApiCallback3 contract.
     */
    public boolean destroyed;

    /**
     * Delegates with null custom event names, so trackSubscribeEvent falls back to the per-type
     * event names.
     */
    public SubscribeButton(View view, Activity activity, int subscribeType, long subscribeId, String sourceId,
                           SubscribeListener listener) {
        this(view, activity, subscribeType, subscribeId, sourceId, null, null, listener);
    }

    public SubscribeButton(View view, Activity context, int subscribeType, long subcribeId, String sourceId,
                           String subscribeEvent, String unsubscribeEvent, SubscribeListener listener) {
        this.view = view;
        this.subscribeType = subscribeType;
        this.sourceId = sourceId;
        this.subscribeId = subcribeId;
        this.listener = listener;
        this.subscribeEvent = subscribeEvent;
        this.unsubscribeEvent = unsubscribeEvent;
        this.destroyed = false;
        subscribed = false;
        // Binding starts in the constructor, so the view is hidden and wired before any caller can
        // touch the instance.
        bindView();
    }

    /**
     * Re-runs the whole binding, including a fresh background state check when handled in-app.
     */
    public void refresh() {
        bindView();
    }

    /**
     * Posted to the main thread because SubscribeTask calls it from a background thread when no
     * listener is set.
     */
    public final void showUnsubscribedState() {
        ToastUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (view instanceof TextView) {
                    ((TextView) view).setText("订阅");
                    ((TextView) view).setTextColor(view.getResources().getColor(R.color.toutiao__color_main_red_day));
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.toutiao__add_small, 0, 0, 0);
                    ((TextView) view).setBackgroundResource(R.drawable.toutiao__subscribed_bg);
                } else if (view instanceof SubscribeView) {
                    ((SubscribeView) view).setIsSubscribed(false);
                }
            }
        });
    }

    /**
     * A plain TextView gets the subscribed look directly, while a SubscribeView only gets the
     * boolean flag; any other view type is left unchanged.
     */
    public final void showSubscribedState() {
        ToastUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (view instanceof TextView) {
                    ((TextView) view).setText("查看");
                    ((TextView) view).setTextColor(0xff666666);
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    ((TextView) view).setBackgroundResource(R.drawable.toutiao__subscribed_select_bg);
                    view.setPadding(0 , 0, 0 , 0);
                    view.invalidate();
                } else if (view instanceof SubscribeView) {
                    ((SubscribeView) view).setIsSubscribed(true);
                }
            }
        });
    }

    public void clickView() {
        if (view != null) {
            view.performClick();
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Shown both for request exceptions and for a false result from the toggle request.
     */
    public final void showNetworkError() {
        ToastUtils.showToast("亲,操作失败了,可能网络不太好~");
    }

    /**
     * Empty hooks called from the background thread before the listener or repaint step; overrides
     * must not touch views directly.
     */
    public void onUnsubscribedLoaded() {

    }

    public void onSubscribedLoaded() {

    }

    @Override
    public void onClick(View v) {
        // The database is re-read here instead of trusting the cached flag, because a background
        // check may still be pending or stale.
        subscribed = NewsDatabase.getInstance().isSubscribed(subscribeId + "", subscribeType);

        // The listener hears the current state on every click, before any interception decision.
        if (listener != null) {
            listener.onSubscribeResult(subscribed);
        }
        // 已关注时点击才触发拦截
        if (listener != null && subscribed && OpenWithToutiaoManager.canHandleInApp(CallalinConfig.getContext())
                && listener.shouldInterceptClick()) {
            listener.onInterceptedClick();
        } else {
            if (listener != null) {
                listener.onClick(v);
            }
            // Example: in-app and not subscribed, so the toggle task runs; in-app and subscribed,
            // so the page opens; not in-app, so the handoff runs whatever the state.
            if (OpenWithToutiaoManager.canHandleInApp(CallalinConfig.getContext())) {
                if (subscribed) {
                    TordaRiaPageActivity.startWithIncomingType(subscribeId, sourceId + "");
                } else {
                    ApiExecutor.execute(new SubscribeApiTask(this, subscribeId + "", subscribeType));
                }
            } else {
                OpenWithToutiaoManager.openWithToutiao(CallalinConfig.getContext(), subscribeId, "moon473");
            }
        }
    }

    /**
     * Runs the subscribe or unsubscribe request and routes its outcome back to the button returned
     * by get().
     */
    public static class SubscribeApiTask extends ApiTask<SubscribeButton, Boolean> {
        public String targetId;
        public int subscribeType;
        /**
         * Written in request() and read in onApiSuccess, so it carries the direction that was
         * actually sent.
         */
        public boolean subscribedNow;

        public SubscribeApiTask(SubscribeButton object, String targetId, int type) {
            super(object);
            this.targetId = targetId;
            this.subscribeType = type;
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            callShowError(get());
        }

        @Override
        public void onApiFinished() {
            super.onApiFinished();
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
        }

        /**
         * A false result is turned into a failure, so the user sees the same network-error toast
         * as for an exception.
         */
        @Override
        public void onApiSuccess(Boolean isSuccess) {
            if (isSuccess) {
                broadcastSubscribeSuccess(targetId, subscribeType);
                dispatchResult(get(), subscribedNow);
            } else {
                this.onApiFailure(new Exception("订阅失败"));
            }
        }

        /**
         * The direction is recomputed from the database at request time; from onClick this path
         * only starts when unsubscribed, so it normally subscribes.
         */
        @Override
        public Boolean request() throws Exception {
            // 当前未关注则关注，已关注则取消关注
            subscribedNow =
                    !NewsDatabase.getInstance().isSubscribed(targetId, subscribeType);
            // Analytics are logged before the network call, so an attempt is counted even if the
            // request later fails.
            dispatchSubscribe(get(), subscribedNow);
            return new SubscribeApi().toggleSubscription(subscribedNow, targetId, subscribeType);
        }

    }


    public static void callShowSubscribed(SubscribeButton view) {
        view.showSubscribedState();
    }


    public static void callShowUnsubscribed(SubscribeButton view) {
        view.showUnsubscribedState();
    }


    public static void callShowError(SubscribeButton view) {
        view.showNetworkError();
    }

    /**
     * Runs on the main thread and is only scheduled when listener is non-null; onSubscribeSuccess
     * fires only for checks started with subscribe set to true.
     */
    private static class SubscribeSuccessNotifier implements Runnable {
        private final SubscribeTask task;

        public SubscribeSuccessNotifier(SubscribeTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.button.listener.onSubscribeCheckDone();
            if (task.subscribe) {
                task.button.listener.onSubscribeSuccess();
            }
        }
    }

    /**
     * Reports an unsubscribed result to the listener through onBindDefault, the same callback used
     * when the content cannot be handled in-app.
     */
    private static class SubscribeFailureNotifier implements Runnable {
        private final SubscribeTask task;

        public SubscribeFailureNotifier(SubscribeTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.button.listener.onBindDefault();
        }
    }

    /**
     * Background state check that sets the shared flag first and then either defers to the
     * listener or repaints the view.
     */
    private static class SubscribeTask implements Runnable {
        private final SubscribeButton button;
        private final boolean subscribe;

        public SubscribeTask(SubscribeButton button, boolean subscribe) {
            this.button = button;
            this.subscribe = subscribe;
        }

        @Override
        public void run() {
            if (NewsDatabase.getInstance().isSubscribed(button.subscribeId + "", button.subscribeType)) {
                button.onSubscribedLoaded();
                button.subscribed = true;
                if (button.listener != null) {
                    // With a listener present, the listener is notified and the view is not
                    // repainted here.
                    ToastUtils.runOnMainThread(new SubscribeSuccessNotifier(this));
                } else {
                    callShowSubscribed(button);
                }
            } else {
                button.subscribed = false;
                button.onUnsubscribedLoaded();
                if (button.listener != null) {
                    ToastUtils.runOnMainThread(new SubscribeFailureNotifier(this));
                } else {
                    callShowUnsubscribed(button);
                }
            }
        }
    }

    /**
     * No-op listener whose shouldInterceptClick returns false, so clicks are never intercepted.
     */
    public static class EmptySubscribeListener implements SubscribeListener {

        @Override
        public void onSubscribeResult(boolean subscribed) {
        }

        @Override
        public boolean shouldInterceptClick() {
            return false;
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void onInterceptedClick() {
        }

        @Override
        public void onBindDefault() {

        }

        @Override
        public void onSubscribeCheckDone() {

        }

        @Override
        public void onSubscribeSuccess() {

        }

    }

    /**
     * Callbacks for state checks and clicks; onSubscribeResult fires on each click, and
     * onSubscribeCheckDone and onBindDefault follow background checks.
     */
    public interface SubscribeListener {
        /**
         * 关注状态检测完成
         *
         * @param subscribed true 已关注 false 未关注
         */
        void onSubscribeResult(boolean subscribed);

        /**
         * [仅已关注下生效] 是否需要拦截关注点击
         *
         * @return true 拦截 false 不拦截
         */
        boolean shouldInterceptClick();

        void onClick(View view);

        void onInterceptedClick();

        void onBindDefault();

        void onSubscribeCheckDone();

        void onSubscribeSuccess();
    }

    // 在后台查询关注状态并刷新按钮
    public void subscribe(boolean subscribe) {
        // The flag only decides whether onSubscribeSuccess fires; bindView and resetSubscribe pass
        // false, and a successful toggle passes true.
        BackgroundExecutor.getInstance().execute(new SubscribeTask(this, subscribe));
    }

    /**
     * Both branches leave the view GONE; nothing in this class makes it visible again.
     */
    public void bindView() {
        if (OpenWithToutiaoManager.canHandleInApp(CallalinConfig.getContext())) {
            view.setVisibility(View.GONE);
            view.setOnClickListener(this);
            subscribe(false);
        } else {
            view.setVisibility(View.GONE);
            view.setOnClickListener(this);
            if (listener != null) {
                listener.onBindDefault();
            }
        }
    }

    public void markDestroyed() {
        this.destroyed = true;
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process get it; the id
     * travels as a string extra.
     */
    public static void broadcastSubscribeSuccess(String targetId, int subscribeType) {
        Intent intent = new Intent("cn.callalin.android.qichetoutiao.do_action_subscribe_operation_success");
        intent.putExtra("subscribe_id", targetId);
        intent.putExtra("subscribe_type", subscribeType);
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
    }

    public void resetSubscribe() {
        subscribe(false);
    }

    public static void dispatchSubscribe(SubscribeButton view, boolean subscribedNow) {
        view.trackSubscribeEvent(subscribedNow);
    }


    /**
     * Custom event names take priority over the type-based names; for example, with no custom
     * names, type 3 and an unsubscribe log the video-album cancel event, and a type other than 1,
     * 3 or 4 logs nothing.
     */
    public final void trackSubscribeEvent(boolean subscribedNow) {
        if (StringUtils.isNotEmpty(subscribeEvent) && subscribedNow) {
            EventUtil.onEvent(subscribeEvent);
        } else if (StringUtils.isNotEmpty(unsubscribeEvent) && !subscribedNow) {
            EventUtil.onEvent(unsubscribeEvent);
        } else if (subscribeType == 1) {// 资讯专题
            EventUtil.onEvent(subscribedNow ? "资讯-资讯专题-订阅" : "资讯-资讯专题-取消订阅");
        } else if (subscribeType == 3) {// 视频专辑
            EventUtil.onEvent(subscribedNow ? "资讯-视频专辑-订阅" : "资讯-视频专辑-取消订阅");
        } else if (subscribeType == 4) { // 自媒体
            EventUtil.onEvent(subscribedNow ? "自媒体页面-订阅点击总数" : "自媒体页面-取消订阅点击总数");
        }
    }

    public static void dispatchResult(SubscribeButton view, boolean subscribedNow) {
        view.onSubscribeOperationSuccess(subscribedNow);
    }

    public final void onSubscribeOperationSuccess(boolean subscribedNow) {
        // Re-reads the stored state instead of using subscribedNow, and because the flag is true,
        // onSubscribeSuccess can reach the listener.
        subscribe(true);
        if (subscribedNow) {
            DimensionUtils.showToast("订阅成功!");
            // A points event is posted only when subscribing, not when unsubscribing.
            ToutiaoBootstrap.postJifenEvent("dyzt");
        } else {
            DimensionUtils.showToast("取消订阅成功!");
        }
    }


}
