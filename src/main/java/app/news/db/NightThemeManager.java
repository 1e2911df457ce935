/*
 * Switches a night look by laying a translucent black view over an activity's decor view. The
 * choice is stored under UserConfig.KEY_THEME and announced through a local broadcast. The
 * overlay's darkness comes from the system screen brightness at the moment the overlay is added.
 * toggleNightMode ties the steps together: it writes the flag first, then adds or removes the
 * overlay, then broadcasts the flag it just wrote.
 */
package app.news.db;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;

public class NightThemeManager {

  /**
   * Declared volatile so the double-checked locking in getInstance does not hand out a partly
   * built instance.
   */
  public static volatile NightThemeManager instance;

  public static NightThemeManager getInstance() {
    if (instance == null) {
      synchronized (NightThemeManager.class) {
        if (instance == null) {
          instance = new NightThemeManager();
        }
      }
    }
    return instance;
  }

  /**
   * 移除夜间主题蒙层
   */
  public void removeNightView(Activity activity) {
    View nightView = activity.getWindow().getDecorView()
        .findViewById(R.id.toutiao__night_theme_view);
    if (nightView != null) {
      ((ViewGroup) activity.getWindow().getDecorView()).removeView(nightView);
    }
  }

  /**
   * 给Activity添加一个蒙层实现夜间主题
   */
  public void addNightView(Activity activity) {
    View nightView = activity.getWindow().getDecorView()
        .findViewById(R.id.toutiao__night_theme_view);
    // Returning early keeps repeated calls from stacking overlays and darkening the screen
    // further.
    if (nightView != null) {
      return;
    }
    //添加蒙层
    View view = new View(activity);
    view.setFocusable(false);
    // The alpha is fixed when the view is created; later brightness changes do not update an
    // overlay that already exists.
    view.setBackgroundColor(
        Color.argb((int) (NightThemeManager.getInstance().getOverlayAlpha()), 0, 0, 0));
    view.setId(R.id.toutiao__night_theme_view);
    ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
  }

  /**
   * 更新页面夜间模式切换状态
   */
  public final void sendThemeChangedBroadcast(Activity activity) {
    Intent intent = new Intent(UserConfig.KEY_THEME_CHANGE_FLAG);
    intent.putExtra(UserConfig.KEY_THEME_CHANGE_FLAG, isNightMode());
    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
  }

  public float getOverlayAlpha() {
    // Maps brightness 0..255 to alpha 0..200, e.g. 255 gives 200 and 128 gives about 100.4, which
    // addNightView casts to 100. A failed read gives 0, a fully transparent overlay.
    return getScreenBrightness() * 200f / 255;
  }

  public boolean isNightMode() {
    // Reads true when the key is absent, and true is the state in which no overlay is shown.
    return UserConfig.getBooleanWithDefault(UserConfig.KEY_THEME, true);
  }

  /**
   * 切换夜间模式状态
   *
   * @return 返回切换后保存的主题标志，false 表示已添加夜间蒙层，true 表示已移除
   */
  public boolean toggleNightMode(Activity activity) {
    // The flag is written before broadcasting because sendThemeChangedBroadcast reads it back
    // through isNightMode.
    if (isNightMode()) {
      UserConfig.putBoolean(UserConfig.KEY_THEME, false);
      addNightView(activity);
      sendThemeChangedBroadcast(activity);
      return false;
    } else {
      UserConfig.putBoolean(UserConfig.KEY_THEME, true);
      removeNightView(activity);
      sendThemeChangedBroadcast(activity);
      return true;
    }
  }

  /**
   * 获取当前屏幕亮度值
   */
  public int getScreenBrightness() {
    int value = 0;
    try {
      ContentResolver cr = CallalinConfig.getContext().getContentResolver();
      // Any exception, such as a missing setting, is printed and the method returns 0.
      value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }



}
