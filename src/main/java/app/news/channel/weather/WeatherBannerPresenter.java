/*
 * Drives the weather banner: it finds a city code, fetches that city's weather on CallalinConfig's
 * executor, and binds temperature, description and icon into the banner view. A city code comes
 * from the saved city, from a location lookup once fine-location permission is held, or from the
 * select-city broadcast, and every path ends in loadWeatherAndNotify. Attaching the view registers
 * the receiver and clears stopped; detaching unregisters it and sets stopped. Each posted view
 * update checks stopped before drawing. A failed fetch hides the banner, and a failed location
 * lookup asks the owner to show its no-city view.
 */
package app.news.channel.weather;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.PermissionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import app.core.location.LocationInfo;

import app.news.channel.LocalCityHost;
import app.news.channel.WeatherCityUtils;

import app.permission.callback.BooleanCallback;
import app.permission.callback.PermissionsResultListener;
import app.permission.dialog.PermissionGuideDialog;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.core.permission.model.PermissionGuideModel;
import cn.callalin.android.core.permission.model.PermissionModel;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.callalin.android.core.permission.mvp.PermissionItemModel;
import cn.callalin.android.qichetoutiao.lib.news.localcity.SelectCityProxyActivity;
import cn.callalin.android.qichetoutiao.lib.news.localcity.SelectCityResult;
import cn.callalin.android.qichetoutiao.lib.news.localcity.weather.SimpleBannerWeatherView;
import cn.callalin.android.qichetoutiao.lib.news.localcity.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

public class WeatherBannerPresenter extends BasePresenter2<SimpleBannerWeatherView, WeatherEntity> {
	public static String ACTION_LOCAL_CITY_NAME = "ACTION_LOCAL_CITY_NAME";
	public static String KEY_LOCAL_CITY_NAME = "KEY_LOCAL_CITY_NAME";

	public LocalCityHost owner;
	/**
	 * Set true when the location permission is granted in the request callback and false when it
	 * is denied.
	 */
	public boolean permissionGranted;
	/**
	 * May be null; it is only called when a load is made with notify set.
	 */
	public CityChangeListener cityListener;

	public WeatherBannerPresenter(SimpleBannerWeatherView view, LocalCityHost owner, CityChangeListener listener) {
		super(view);
		this.owner = owner;
		this.cityListener = listener;
	}

	/**
	 * BroadcastReceiver to monitor city change event.
	 */
	public BroadcastReceiver cityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a successful SelectCityResult triggers a load, and it uses loadWeather, so
			// cityListener is not notified.
			if ("cn.callalin.android.qichetoutiao.select_city_result".equals(intent.getAction())) {
				SelectCityResult result = (SelectCityResult) intent.getSerializableExtra("__select_city_key__");
				if (result != null && result.success) {
					loadWeather(result.cityCode);
				}
			}
		}
	};

	/**
	 * Registers on the app-wide context, not exported, so only this app's broadcasts arrive. It
	 * must be paired with unregisterCityReceiver, because Android throws if a receiver that isn't
	 * registered is unregistered.
	 */
	public final void registerCityReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.callalin.android.qichetoutiao.select_city_result");
		ContextCompat.registerReceiver(CallalinConfig.getContext(), cityReceiver, intentFilter,
				ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public final void unregisterCityReceiver() {
		CallalinConfig.getContext().unregisterReceiver(cityReceiver);
	}

	/**
	 * True from onViewDetached until the next onViewAttached. Background tasks and posted
	 * runnables check it before touching the view.
	 */
	public boolean stopped = false;

	/**
	 * Prefers the saved city code; without one it locates the device if permission is held, or
	 * else requests permission first. notify is passed through to the eventual load.
	 */
	public void locateCity(final boolean notify) {
		String cityCode = WeatherCityUtils.getCityCode();
		if (StringUtils.isNotEmpty(cityCode)) {
			loadWeatherAndNotify(cityCode, notify);
		} else {
			//判断定位权限
			if (PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
				if (StringUtils.isNotEmpty(cityCode)) {
					loadWeatherAndNotify(cityCode, notify);
				} else {
					requestLocation(notify);
				}
			} else {
				//没有权限
				PermissionUtils.requestPermissions(CallalinConfig.getCurrentActivity(), new PermissionsResultListener() {
							@Override
							public void permissionsResult(PermissionsResult permissionsResult) {

								// Only one permission is requested, so only the first model in the
								// result is examined.
								if (null == permissionsResult || CollectionUtils.isEmpty(permissionsResult.getList())) {
									return;
								}
								PermissionModel permissionModel = permissionsResult.getList().get(0);
								if (null == permissionModel) {
									return;
								}

								// 授权成功，定位
								if (permissionModel.getGranted()) {
									permissionGranted = true;
									requestLocation(notify);
									return;
								}

								// A plain denial just shows a toast. Otherwise a guide dialog is
								// shown, but only when the current activity is a FragmentActivity,
								// and choosing to go to settings opens the permission settings
								// page.
								if (permissionModel.getShouldShowRequest()) {
									//普通拒绝，toast
									permissionGranted = false;
									ToastUtils.showToast("获取当前位置需要定位权限");
									return;
								} else {
									permissionGranted = false;
									List<PermissionItemModel> itemList = new ArrayList<>();
									itemList.add(new PermissionItemModel("定位权限", "获取您当前的精确位置，以便获取当前城市的汽车资讯", 0));
									PermissionGuideModel guideModel = new PermissionGuideModel("温馨提示", "获取当前位置需要开启以下权限", "去开启权限", itemList, true);
									Activity activity = CallalinConfig.getCurrentActivity();
									if (activity != null && activity instanceof FragmentActivity) {
										FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
										PermissionGuideDialog.showGuide(manager, guideModel, new BooleanCallback() {
											@Override
											public void onResult(boolean isGoSetting) {
												if (isGoSetting) {
													PermissionUtils.openPermissionSettings(CallalinConfig.getCurrentActivity());
												}
											}
										});
									}

								}


							}
						}, Manifest.permission.ACCESS_FINE_LOCATION
				);
			}
		}
	}

	@Override
	public void bind(final WeatherEntity weather) {
		// A null weather leaves the banner untouched.
		if (weather == null) {
			return;
		}
		bindWeather(weather);
	}

	/**
	 * The location lookup runs on the executor. stopped is checked before and after it because the
	 * view may detach while waiting. A found city goes to loadWeatherAndNotify on this worker
	 * thread, so cityListener is called off the main thread here.
	 */
	public final void requestLocation(final boolean notify) {
		CallalinConfig.execute(new Runnable() {
			@Override
			public void run() {
				if (stopped) {
					return;
				}
				LocationInfo locationInfo = LocationUtils.getLocation(10000L);
				if (stopped) {
					return;
				}
				if (locationInfo != null) {
					final String cityCode = locationInfo.getCityCode();
					loadWeatherAndNotify(cityCode, notify);
				} else {
					ToastUtils.post(new Runnable() {
						@Override
						public void run() {
							if (stopped) {
								return;
							}
							owner.showNoCityView();
						}
					});
				}
			}
		});
	}

	@Override
	public void onViewAttached(View view) {
		super.onViewAttached(view);
		registerCityReceiver();
		// Registering and clearing stopped together lets posted updates draw again after a
		// re-attach.
		stopped = false;
	}

	/**
	 * Touches views directly, so it must run on the main thread, as it does from bind and from the
	 * runnable posted after a fetch. The degree text has "℃" swapped for "°" and "ForJiakao"
	 * removed, e.g. "25℃" becomes "25°".
	 */
	public final void bindWeather(WeatherEntity weather) {
		((SimpleBannerWeatherView) view).rootView.setVisibility(View.VISIBLE);
		((SimpleBannerWeatherView) view).tvTemp.setText(weather.getDegree().replace("℃", "°").replace("ForJiakao", ""));
		((SimpleBannerWeatherView) view).tvWeatherDes.setText(weather.getDetail());
		final WeatherEntity weatherEntity = weather;
		CallalinConfig.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = WeatherCityUtils.loadWeatherIcon(weatherEntity.getImageType());
				// A missing icon leaves the previous image in place.
				if (bitmap != null) {
					ToastUtils.post(new Runnable() {
						@Override
						public void run() {
							if (stopped) {
								return;
							}
							((SimpleBannerWeatherView) view).imgWeatherIcon.setImageBitmap(bitmap);
						}
					});
				}
			}
		});
		// 设置点击事件
		((SimpleBannerWeatherView) view).selectCityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCityProxyActivity.start(v.getContext());
			}
		});
	}

	/**
	 * Loads without notifying cityListener, as used for broadcast city changes.
	 */
	public final void loadWeather(String city) {
		loadWeatherAndNotify(city, false);
	}

	public final void loadWeatherAndNotify(final String city, boolean notify) {
		// The listener is told before the fetch starts, so it hears of the city even if the fetch
		// then fails.
		if (notify && cityListener != null) {
			cityListener.onCityChanged(city);
		}
		CallalinConfig.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final WeatherEntity entity = new WeatherApi().queryWeather(city);
					// A null entity, from an empty list, leaves the banner as it was.
					if (entity != null) {
						ToastUtils.post(new Runnable() {
							@Override
							public void run() {
								if (stopped) {
									return;
								}
								bindWeather(entity);
							}
						});
					}
				} catch (Throwable throwable) {
					// Appending "" keeps the log call working when the exception has no message,
					// which logs "null".
					Logger.log("WEATHER_TAG", throwable.getLocalizedMessage() + "");
					ToastUtils.post(new Runnable() {
						@Override
						public void run() {
							if (stopped) {
								return;
							}
							((SimpleBannerWeatherView) view).rootView.setVisibility(View.GONE);
						}
					});
				}
			}
		});
	}

	@Override
	public void onViewDetached(View view) {
		super.onViewDetached(view);
		unregisterCityReceiver();
		// Set after unregistering, so runnables that are already queued skip their view updates.
		stopped = true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
