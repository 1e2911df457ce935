/*
 * Binds the settings screen layout, giving direct access to five SettingItem rows and a TitleBar
 * under a LinearLayout root. inflate creates the tree, and bind looks up each row and then the
 * title bar by ID, building the binding only when all six are found. A missing view ends binding
 * with a NullPointerException naming its field.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.SettingItem;
import cn.selnotia.app.android.widget.TitleBar;

/**
 * Binding for R.layout.selnotia__setting_activity. The rows are SettingItem and the header a
 * TitleBar, so bind throws ClassCastException if the layout declares those IDs on other view
 * types.
 */
public final class SelnotiaSettingActivityBinding implements ViewBinding {
  /**
   * Root of the screen's tree; bind casts the passed view to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingItem settingAbout;

  @NonNull
  public final SettingItem settingClearCache;

  @NonNull
  public final SettingItem settingLogout;

  @NonNull
  public final SettingItem settingMessage;

  @NonNull
  public final SettingItem settingSecurity;

  /**
   * Header view, resolved last in bind after the five rows.
   */
  @NonNull
  public final TitleBar titleBar;

  public SelnotiaSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItem settingAbout, @NonNull SettingItem settingClearCache,
      @NonNull SettingItem settingLogout, @NonNull SettingItem settingMessage,
      @NonNull SettingItem settingSecurity, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.settingAbout = settingAbout;
    this.settingClearCache = settingClearCache;
    this.settingLogout = settingLogout;
    this.settingMessage = settingMessage;
    this.settingSecurity = settingSecurity;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the root returned is the layout itself, with parent used
    // only for layout params.
    View root = inflater.inflate(R.layout.selnotia__setting_activity, parent, false);
    // Attaching calls addView on parent, so parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Rows are checked in the order about, clear cache, logout, message, security, then the title
   * bar; the first absent ID decides the error message.
   */
  @NonNull
  public static SelnotiaSettingActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.setting_about;
      missingId = "settingAbout";
      SettingItem settingAbout = rootView.findViewById(id);
      if (settingAbout == null) {
        break missingId;
      }

      id = R.id.setting_clear_cache;
      missingId = "settingClearCache";
      SettingItem settingClearCache = rootView.findViewById(id);
      if (settingClearCache == null) {
        break missingId;
      }

      id = R.id.setting_logout;
      missingId = "settingLogout";
      SettingItem settingLogout = rootView.findViewById(id);
      if (settingLogout == null) {
        break missingId;
      }

      id = R.id.setting_message;
      missingId = "settingMessage";
      SettingItem settingMessage = rootView.findViewById(id);
      if (settingMessage == null) {
        break missingId;
      }

      id = R.id.setting_security;
      missingId = "settingSecurity";
      SettingItem settingSecurity = rootView.findViewById(id);
      if (settingSecurity == null) {
        break missingId;
      }

      // Reaching this lookup means all five SettingItem rows were found.
      id = R.id.title_bar;
      missingId = "titleBar";
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Built only when all six views exist; the root cast fails with ClassCastException for a
      // non-LinearLayout root.
      return new SelnotiaSettingActivityBinding((LinearLayout) rootView, settingAbout,
          settingClearCache, settingLogout, settingMessage, settingSecurity, titleBar);
    }
    // Example: if setting_logout is missing, the about and clear-cache lookups pass and the
    // message ends with "settingLogout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
