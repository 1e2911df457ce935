/*
 * Keeps an index from trigger event name to active apps and uses it to decide whether a triggered
 * guide is ready, to show it, and to start downloads. registerApps rebuilds the index from
 * scratch, and the lookup methods read it in order. Before checking an app's strategies they call
 * reset on the Trigger, and they call release only in the cases noted at each method. showGuide
 * chooses how to display by strategy type. Downloads go through a network check, an optional
 * confirm dialog or a query of an existing download, and then doDownload, which dispatches through
 * the repository's listener.
 */
package app.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.common.callback.Callback;
import webview.router.UrlRouterHolder;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.moon.AppResourceMapping;
import app.moon.MoonManager;
import app.dialog.AppType3Dialog;
import app.dialog.ConfirmDialogFragment;
import app.moon.rule.AppWithStrategy;
import app.moon.trigger.Trigger;
import lib.common.app.moon.util.AppListUtils;
import app.moon.util.AppStatistics;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.client.DownloadManager;
import cn.callalin.android.moon.R;
import cn.callalin.android.moon.db.entity.AppEntity;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;
import cn.callalin.android.moon.entity.DownloadType;
import cn.callalin.android.moon.entity.resource.AppResourceType9;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppTriggerManager {
	/**
	 * Keys are strategy trigger names. Each value is a CopyOnWriteArrayList kept in ascending
	 * order of getMinPriority for that key, so the lookups visit apps with lower values first.
	 */
	public final ConcurrentHashMap<String, List<App>> appsByTrigger = new ConcurrentHashMap<>();
	public final MoonManager appRepository;

	public AppTriggerManager(MoonManager appRepository) {
		this.appRepository = appRepository;
	}

	/**
	 * 找出App在指定触发器下的最小优先级值
	 */
	public static int getMinPriority(App app, String trigger) {
		// Integer.MAX_VALUE is the result when nothing matches, so an app with no strategy for the
		// trigger sorts after every other app in registerApp.
		int weight = Integer.MAX_VALUE;
		if (app == null || CollectionUtils.isEmpty(app.getResources()) || StringUtils.isEmpty(trigger)) {
			return weight;
		}
		for (AppStrategy appStrategy : app.getResources()) {
			if (appStrategy == null) {
				continue;
			}
			// Example: strategies ("a", 5), ("a", 2) and ("b", 1) with trigger "a" give 2.
			if (TextUtils.equals(trigger, appStrategy.getTrigger())
					&& appStrategy.getPriority() < weight) {
				weight = appStrategy.getPriority();
			}
		}
		return weight;
	}

	/**
	 * 将注册进来的新App按触发器记录
	 */
	public void registerApp(App app) {
		if (app == null || CollectionUtils.isEmpty(app.getResources())) {
			return;
		}
		// An app with several strategies under one trigger reaches the same key more than once;
		// the contains check below keeps it from being inserted twice.
		for (AppStrategy appStrategy : app.getResources()) {
			if (appStrategy == null || TextUtils.isEmpty(appStrategy.getTrigger())) {
				continue;
			}
			// The weight covers all of the app's strategies for this trigger, not just the current
			// one, so every visit to the key computes the same value.
			int weight = getMinPriority(app, appStrategy.getTrigger());
			List<App> appList = appsByTrigger.get(appStrategy.getTrigger());
			if (appList == null) {
				appList = new CopyOnWriteArrayList<>();
				appsByTrigger.put(appStrategy.getTrigger(), appList);
			}
			if (AppListUtils.contains(appList, app)) {
				continue;
			}
			// The app goes before the first entry whose minimum is strictly greater, so equal
			// values keep registration order. Example: existing weights [1, 3, 3, 7] and new
			// weight 3 give index 3, which yields [1, 3, 3, 3, 7]. If no entry is greater, index
			// stays -1 and the app is appended.
			int index = -1;
			for (int i = 0; i < appList.size(); i++) {
				int tempWeight = getMinPriority(appList.get(i), appStrategy.getTrigger());
				if (weight < tempWeight) {
					index = i;
					break;
				}
			}
			if (index >= 0 && index < appList.size()) {
				appList.add(index, app);
			} else {
				appList.add(app);
			}
		}
	}

	/**
	 * 遍历注册全部App
	 */
	public void registerApps(List<App> appList) {
		// A null or empty list returns before the clear, so the existing index is kept unchanged.
		if (CollectionUtils.isEmpty(appList)) {
			return;
		}
		// Otherwise the whole index is replaced, and apps that are not active are left out of it.
		appsByTrigger.clear();
		for (App app : appList) {
			if (!app.isActive()) {
				continue;
			}
			registerApp(app);
		}
		Logger.debug("test", "test");
	}

	/**
	 * 用于判断是否已经发现触发器，并且触发器对应的展示图片已下载完毕可展示
	 */
	public boolean hasReadyStrategy(Context context, Trigger trigger) {
		if (trigger == null || TextUtils.isEmpty(trigger.getEventName())) {
			return false;
		}
		List<App> appList = appsByTrigger.get(trigger.getEventName());
		if (CollectionUtils.isEmpty(appList)) {
			return false;
		}
		// Any exception during availability checks or matching is logged and the method returns
		// false.
		try {
			for (App app : appList) {
				if (app == null || !AppListUtils.checkAppAvailable(app, false, true)) {
					continue;
				}
				// Uses matchEvent rather than checkTrigger and never resets the trigger. A
				// matching strategy whose image is not loaded starts a load and the search
				// continues. A call can therefore return false while starting several loads, and a
				// later call can return true once an image is ready.
				for (AppStrategy appStrategy : app.getResources()) {
					if (trigger.matchEvent(app, appStrategy, appStrategy.getTrigger(), appStrategy.getTriggerValue())) {
						if (appStrategy.checkImageLoaded()) {
							return true;
						}
						appStrategy.loadImageIfNeed();
					}
				}
			}
		} catch (Exception e) {
			Logger.error("Moon", e);
		}
		return false;
	}

	/**
	 * 检测事件是否有对应的触发器，如果有且事件符合触发条件就展示到前端界面给用户
	 * @return 是否展示了App
	 */
	public boolean tryShowGuide(Context context, Trigger trigger, boolean showAsGuidePage) {
		if (trigger == null || TextUtils.isEmpty(trigger.getEventName())) {
			return false;
		}
		List<App> appList = appsByTrigger.get(trigger.getEventName());
		if (CollectionUtils.isEmpty(appList)) {
			return false;
		}
		try {
			for (App app : appList) {
				if (app == null || !AppListUtils.checkAppAvailable(app, false, true)) {
					continue;
				}
				// Each app starts from a reset trigger, so state from checkTrigger on one app does
				// not carry into the next.
				trigger.reset();
				boolean reset = false;
				for (AppStrategy appStrategy : app.getResources()) {
					// The first strategy that passes checkTrigger and has its image loaded wins.
					// Because of the list order, that is the available app with the lowest
					// priority value.
					if (trigger.checkTrigger(app, appStrategy, appStrategy.getTrigger(), appStrategy.getTriggerValue())) { //完成条件判断
						if (appStrategy.checkImageLoaded()) {
							//开始展示逻辑
							if (!showAsGuidePage) {
								return appRepository.showStrategy(app, appStrategy);
							}
							return showGuide(context, app, appStrategy);
						} else {
							appStrategy.loadImageIfNeed();
							reset = true;
						}
					}
				}
				// release happens only when some strategy matched but its image was missing. An
				// app with no matching strategy is passed over without release.
				if (reset) {
					trigger.release();
				}
			}
		} catch (Exception e) {
			Logger.error("Moon", e);
		}
		return false;
	}

	/**
	 * Looks the app up by id without consulting the index or checking availability. It returns the
	 * first strategy passing checkTrigger, and calls release only when none matches.
	 */
	public final AppWithStrategy findTriggeredStrategyById(long appId, Trigger trigger) {
		if (trigger == null || TextUtils.isEmpty(trigger.getEventName())) {
			return null;
		}
		try {
			App app = appRepository.findAppById(appId);
			if (app != null) {
				trigger.reset();
				for (AppStrategy appStrategy : app.getResources()) {
					if (trigger.checkTrigger(app, appStrategy, appStrategy.getTrigger(), appStrategy.getTriggerValue())) { //完成条件判断
						return new AppWithStrategy(app, appStrategy);
					}
				}
				trigger.release();
			}
		} catch (Exception e) {
			Logger.error("Moon", e);
		}
		return null;
	}

	/**
	 * Unlike tryShowGuide, this skips the availability and image checks and returns the first
	 * match across the index list for the event.
	 */
	public final AppWithStrategy findTriggeredStrategy(Trigger trigger) {
		if (trigger == null || TextUtils.isEmpty(trigger.getEventName())) {
			return null;
		}
		List<App> appList = appsByTrigger.get(trigger.getEventName());
		if (CollectionUtils.isEmpty(appList)) {
			return null;
		}
		try {
			for (App app : appList) {
				if (app == null) {
					continue;
				}
				trigger.reset();
				for (AppStrategy appStrategy : app.getResources()) {
					if (trigger.checkTrigger(app, appStrategy, appStrategy.getTrigger(), appStrategy.getTriggerValue())) { //完成条件判断
						return new AppWithStrategy(app, appStrategy);
					}
				}
				trigger.release();
			}
		} catch (Exception e) {
			Logger.error("Moon", e);
		}
		return null;
	}

	/**
	 * 下载app，若有wifi直接下载，不然需要询问用户
	 */
	public void downloadWithConfirm(final long appId, final Trigger trigger, FragmentManager fragmentManager, final DownloadType type, final Callback<Boolean> callback) {
		// Without a connection, the callback gets false at once and a toast is shown.
		if (!NetworkUtils.isConnected()) {
			AppListUtils.notifyCallback(callback, false);
			ToastUtils.show("检查到您的网络已断开，请检查网络设置。");
			return;
		}
		// With no FragmentManager passed in, it falls back to the current activity's manager when
		// that activity is a CallalinActivity.
		if (fragmentManager == null &&
				CallalinConfig.getCurrentActivity() != null &&
				CallalinConfig.getCurrentActivity() instanceof CallalinActivity) {
			fragmentManager = ((CallalinActivity) CallalinConfig.getCurrentActivity()).getSupportFragmentManager();
		}
		// On Wi-Fi, or when no dialog can be shown, the download starts immediately with
		// triggerType 1.
		if (NetworkUtils.isWifi() || fragmentManager == null) {
			doDownload(appId, trigger, type, 1, callback);
			return;
		}
		final App app = appRepository.findAppById(appId);
		if (app == null) {
			AppListUtils.notifyCallback(callback, false);
			return;
		}
		// A visible app that already has a download id is queried first; DownloadCheckCallback
		// then decides between reporting success and asking for confirmation.
		if (app.isVisible() && app.getDownloadId() > 0) {
			DownloadManager.getInstance().queryDownload(app.getDownloadId(), new DownloadCheckCallback(this, app, callback, fragmentManager, appId, trigger, type));
			return;
		}
		ConfirmDialogFragment.showConfirm(fragmentManager,
				"",
				"您在非wifi环境下，下载会使用运营商流量，确认开始下载？",
				"取消",
				"确定",
				new ConfirmDialogFragment.ConfirmListener() {
					@Override
					public void onLeftClick() {
						AppListUtils.notifyCallback(callback, false);
					}

					@Override
					public void onRightClick() {
						// Confirming the dialog downloads with triggerType 3, which is the same
						// value the DownloadCheckCallback path uses.
						downloadAppFor(AppTriggerManager.this, appId, trigger, type, 3, callback);
					}
				});
	}

	/**
	 * Forwards to doDownload on the given manager; both confirm listeners call it with triggerType
	 * 3.
	 */
	public static void downloadAppFor(AppTriggerManager appTriggerManager, long appId, Trigger trigger,
									   DownloadType type, int triggerType, Callback<Boolean> callback) {
		appTriggerManager.doDownload(appId, trigger, type, triggerType, callback);
	}

	/**
	 * 处理下载内容
	 */
	public final void doDownload(long appId, Trigger trigger, DownloadType type,  int triggerType, Callback<Boolean> callback) {
		AppWithStrategy triggeredAppStrategy;
		// A positive appId limits matching to that app. Otherwise the first triggered strategy in
		// the index list for the trigger's event is used.
		if (appId > 0) {
			triggeredAppStrategy = findTriggeredStrategyById(appId, trigger);
		} else {
			triggeredAppStrategy = findTriggeredStrategy(trigger);
		}
		AppEntity app = null;
		AppStrategy appStrategy = null;
		// With no matching strategy, it falls back to a plain lookup by appId, so the download can
		// still be dispatched without a strategy.
		if (triggeredAppStrategy == null) {
			app = appRepository.findAppById(appId);
		} else {
			app = triggeredAppStrategy.getApp();
			appStrategy = triggeredAppStrategy.getStrategy();
		}
		if (app == null) {
			AppListUtils.notifyCallback(callback, false);
			Logger.debug("Moon", "triggeredAppStrategy中的app或appStrategy为空。");
			return;
		}
		// 没有匹配到策略时规则id使用-3
		appRepository.getListener().dispatchDownload(CallalinConfig.getContext(), app.getAppId(),
				appStrategy == null ? -3 : appStrategy.getRuleId(), app.getAppName(), app.getAppUrl(),
				app.getPackageName(), app.getDownloadUrl(), type, triggerType);
		// The callback reports true once dispatch has been called, whatever the listener then
		// does.
		AppListUtils.notifyCallback(callback, true);
	}

	/**
	 * 获取App中与触发器匹配的策略
	 */
	public AppStrategy findStrategyForTrigger(Context context, long appId, Trigger trigger) {
		// Unlike the other lookups, this compares the strategy's trigger name to the event name
		// with equals and returns the first hit, without calling checkTrigger. Any exception
		// inside is logged and yields null.
		if (trigger == null || TextUtils.isEmpty(trigger.getEventName())) {
			return null;
		}
		try {
			App app = appRepository.findAppById(appId);
			if (app == null) {
				return null;
			}
			for (AppStrategy appStrategy : app.getResources()) {
				if (appStrategy.getTrigger().equals(trigger.getEventName())) {
					return appStrategy;
				}
			}
		} catch (Exception e) {
			Logger.error("Moon", e);
		}
		return null;
	}

	/**
	 * 根据策略里的引导类型，展示引导
	 */
	public boolean showGuide(Context context, App app, AppStrategy appStrategy) {
		try {
			// Type 0 records a show event and delegates to the repository, returning true
			// regardless of showStrategy's result.
			if (appStrategy.getType() == 0) {
				AppStatistics.recordEvent("show", appStrategy.getRuleId(), app.getAppId(), 1);
				appRepository.showStrategy(app, appStrategy);
				return true;
			}
			// Type 9 parses the content as AppResourceType9 and opens its URL through the router;
			// this branch records no statistics.
			if (appStrategy.getType() == 9) {
				AppResourceType9 resource = (AppResourceType9) appStrategy.parseContent();
				UrlRouterHolder.open(resource.getUrl());
				return true;
			}
			// Every other type is mapped to a class, and the class's kind decides between a dialog
			// and an activity.
			Class activityCls = AppResourceMapping.findActivityClass(appStrategy.getType());
			if (activityCls == null) {
				Logger.warn("Moon", app.getAppName() + "can't find out AppGuide by type=" + appStrategy.getType());
				return false;
			}
			// The dialog check comes before the Activity check, so an AppType3Dialog subclass is
			// always shown as a dialog.
			if (AppType3Dialog.class.isAssignableFrom(activityCls)) {
				AppType3Dialog dialog = null;
				// A dialog needs an Activity, so a non-Activity context is replaced by the current
				// activity.
				if(context instanceof Activity){
					dialog = new AppType3Dialog(context,R.style.moon__translucent_dialog,app,appStrategy);
				}else{
					dialog = new AppType3Dialog(CallalinConfig.getCurrentActivity(), R.style.moon__translucent_dialog, app, appStrategy);
				}
				dialog.show();
				AppStatistics.recordEvent("show", appStrategy.getRuleId(), app.getAppId(), 1);
				return true;
			} else if (Activity.class.isAssignableFrom(activityCls)) {
				Intent intent = new Intent(context, activityCls);
				// Starting an activity from a non-Activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				if (!(context instanceof Activity)) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				// The launched activity receives the app and strategy under the keys "App" and
				// "AppStrategy".
				intent.putExtra("App", app);
				intent.putExtra("AppStrategy", appStrategy);
				context.startActivity(intent);
				AppStatistics.recordEvent("show", appStrategy.getRuleId(), app.getAppId(), 1);
				return true;
			}
			Logger.warn("Moon", app.getAppName() + " AppGuide-" + activityCls.toString() + " is invalid for show!");
		} catch (Exception e) {
			Logger.error("Moon", e);
		}
		return false;
	}

	/**
	 * Holds the arguments from downloadWithConfirm so the confirm flow can resume after the
	 * asynchronous download query returns.
	 */
	private class DownloadCheckCallback implements Callback<DownloadEntity> {

		private final AppTriggerManager owner;
		private final App app;
		private final Callback callback;
		private final FragmentManager fragmentManager;
		private final long id;
		private final Trigger trigger;
		private final DownloadType type;

		public DownloadCheckCallback(AppTriggerManager owner, App app, Callback callback,
									 FragmentManager fragmentManager, long id, Trigger trigger, DownloadType type) {
			this.owner = owner;
			this.app = app;
			this.callback = callback;
			this.fragmentManager = fragmentManager;
			this.id = id;
			this.trigger = trigger;
			this.type = type;
		}

		@Override
		public void onResult(DownloadEntity downloadEntity) {
			// When the existing download's allowed network type has the bit value 2 set, the app
			// is reported as downloading and the callback gets true. Otherwise the same confirm
			// dialog as in downloadWithConfirm is shown.
			if (downloadEntity != null && (downloadEntity.getAllowNetworkType() & 2) != 0) {
				ToastUtils.show(app.getAppName() + " 下载中");
				AppListUtils.notifyCallback(callback, true);
				return;
			}
			ConfirmDialogFragment.showConfirm(fragmentManager,
					"",
					"您在非wifi环境下，下载会使用运营商流量，确认开始下载？",
					"取消",
					"确定",
					new ConfirmDialogFragment.ConfirmListener() {
						@Override
						public void onLeftClick() {
							AppListUtils.notifyCallback(callback, false);
						}

						@Override
						public void onRightClick() {
							downloadAppFor(owner, id, trigger, type, 3, callback);
						}
					});
		}
	}
}
