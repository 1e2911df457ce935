package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.SettingItem;
import cn.selnotia.app.android.widget.TitleBar;

/**
 * Binding for selnotia__notification_setting_activity: its root and the views found by id under it.
 */
public final class SelnotiaNotificationSettingActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final SettingItem settingNotification;

  @NonNull
  public final LinearLayout llSoundAndVibrate;

  @NonNull
  public final SettingItem settingSound;

  @NonNull
  public final SettingItem settingVibrate;

  public SelnotiaNotificationSettingActivityBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView tvTips, @NonNull SettingItem settingNotification, @NonNull LinearLayout llSoundAndVibrate, @NonNull SettingItem settingSound, @NonNull SettingItem settingVibrate) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvTips = tvTips;
    this.settingNotification = settingNotification;
    this.llSoundAndVibrate = llSoundAndVibrate;
    this.settingSound = settingSound;
    this.settingVibrate = settingVibrate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaNotificationSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaNotificationSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__notification_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaNotificationSettingActivityBinding bind(@NonNull View rootView) {
    TitleBar titleBar = rootView.findViewById(R.id.title_bar);
    if (titleBar == null) {
      throw new NullPointerException("Missing required view with ID: titleBar");
    }
    TextView tvTips = rootView.findViewById(R.id.tv_tips);
    if (tvTips == null) {
      throw new NullPointerException("Missing required view with ID: tvTips");
    }
    SettingItem settingNotification = rootView.findViewById(R.id.setting_notification);
    if (settingNotification == null) {
      throw new NullPointerException("Missing required view with ID: settingNotification");
    }
    LinearLayout llSoundAndVibrate = rootView.findViewById(R.id.ll_sound_and_vibrate);
    if (llSoundAndVibrate == null) {
      throw new NullPointerException("Missing required view with ID: llSoundAndVibrate");
    }
    SettingItem settingSound = rootView.findViewById(R.id.setting_sound);
    if (settingSound == null) {
      throw new NullPointerException("Missing required view with ID: settingSound");
    }
    SettingItem settingVibrate = rootView.findViewById(R.id.setting_vibrate);
    if (settingVibrate == null) {
      throw new NullPointerException("Missing required view with ID: settingVibrate");
    }
    return new SelnotiaNotificationSettingActivityBinding((LinearLayout) rootView, titleBar, tvTips, settingNotification, llSoundAndVibrate, settingSound, settingVibrate);
  }
}
