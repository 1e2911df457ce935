/*
 * Binds the views of the about screen's layout to typed fields. inflate inflates the layout and
 * passes its root to bind, which looks up each required child by ID and constructs the binding.
 * getRoot returns the LinearLayout root. bind fails on the first missing view, so a layout edit
 * that drops or renames an ID surfaces at bind time rather than later.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.SettingItem;
import cn.selnotia.app.android.widget.TitleBar;

/**
 * View binding for the selnotia__abount_activity layout. Every field is a required view, non-null
 * once bind returns.
 */
public final class SelnotiaAbountActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final SettingItem settingCheckUpdate;

  @NonNull
  public final SettingItem settingComment;

  @NonNull
  public final SettingItem settingFeedback;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvVersionName;

  /**
   * Instances normally come from inflate or bind, which check every view first; calling this
   * constructor directly skips those checks.
   */
  public SelnotiaAbountActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAppIcon,
      @NonNull SettingItem settingCheckUpdate, @NonNull SettingItem settingComment,
      @NonNull SettingItem settingFeedback, @NonNull TitleBar titleBar,
      @NonNull TextView tvAppName, @NonNull TextView tvProtocol, @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.ivAppIcon = ivAppIcon;
    this.settingCheckUpdate = settingCheckUpdate;
    this.settingComment = settingComment;
    this.settingFeedback = settingFeedback;
    this.titleBar = titleBar;
    this.tvAppName = tvAppName;
    this.tvProtocol = tvProtocol;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaAbountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaAbountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply the root's layout
    // params; the root is then added by hand only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.selnotia__abount_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaAbountActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first records its field name in missingId. On the first null result the break
    // leaves the labeled block and the throw below reports that name; e.g. a layout without
    // R.id.setting_comment fails with "Missing required view with ID: settingComment" before the
    // later views are looked up.
    missingId: {
      missingId = "ivAppIcon";
      ImageView ivAppIcon = rootView.findViewById(R.id.iv_app_icon);
      if (ivAppIcon == null) {
        break missingId;
      }

      missingId = "settingCheckUpdate";
      SettingItem settingCheckUpdate = rootView.findViewById(R.id.setting_check_update);
      if (settingCheckUpdate == null) {
        break missingId;
      }

      missingId = "settingComment";
      SettingItem settingComment = rootView.findViewById(R.id.setting_comment);
      if (settingComment == null) {
        break missingId;
      }

      missingId = "settingFeedback";
      SettingItem settingFeedback = rootView.findViewById(R.id.setting_feedback);
      if (settingFeedback == null) {
        break missingId;
      }

      missingId = "titleBar";
      TitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "tvAppName";
      TextView tvAppName = rootView.findViewById(R.id.tv_app_name);
      if (tvAppName == null) {
        break missingId;
      }

      missingId = "tvProtocol";
      TextView tvProtocol = rootView.findViewById(R.id.tv_protocol);
      if (tvProtocol == null) {
        break missingId;
      }

      missingId = "tvVersionName";
      TextView tvVersionName = rootView.findViewById(R.id.tv_version_name);
      if (tvVersionName == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SelnotiaAbountActivityBinding((LinearLayout) rootView, ivAppIcon, settingCheckUpdate,
          settingComment, settingFeedback, titleBar, tvAppName, tvProtocol, tvVersionName);
    }
    // Reached only through a break, so missingId always names the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
