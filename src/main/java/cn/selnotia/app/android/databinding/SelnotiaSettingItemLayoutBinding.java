/*
 * Binds the setting-item layout, which inflate adds directly into a caller-supplied ViewGroup
 * before binding that ViewGroup. bind resolves eight children by ID: an icon, title, description,
 * arrow, switch, extra container, divider and red dot. It fails on the first one missing. The
 * resulting fields let the owning view show or hide each part of a settings row.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

/**
 * Binding for R.layout.selnotia__setting_item_layout. Its views are inflated straight into a caller's
 * ViewGroup, so rootView is that ViewGroup, typed as View, and getRoot returns it.
 */
public final class SelnotiaSettingItemLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind can take any subtree root and needs no cast.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView settingItemArrow;

  @NonNull
  public final TextView settingItemDesc;

  /**
   * Plain View, so any view class that carries this ID satisfies the lookup.
   */
  @NonNull
  public final View settingItemDivider;

  /**
   * Container looked up as FrameLayout; the assignment in bind casts to that type, so another view
   * class under this ID throws ClassCastException.
   */
  @NonNull
  public final FrameLayout settingItemExtra;

  @NonNull
  public final ImageView settingItemIcon;

  /**
   * Plain View like the divider; only its presence under the ID is required.
   */
  @NonNull
  public final View settingItemRedDot;

  /**
   * The lookup assigns to SwitchCompat, so a view of another class under this ID throws
   * ClassCastException in bind.
   */
  @NonNull
  public final SwitchCompat settingItemSwitch;

  @NonNull
  public final TextView settingItemTitle;

  public SelnotiaSettingItemLayoutBinding(@NonNull View rootView, @NonNull ImageView settingItemArrow,
      @NonNull TextView settingItemDesc, @NonNull View settingItemDivider,
      @NonNull FrameLayout settingItemExtra, @NonNull ImageView settingItemIcon,
      @NonNull View settingItemRedDot, @NonNull SwitchCompat settingItemSwitch,
      @NonNull TextView settingItemTitle) {
    this.rootView = rootView;
    this.settingItemArrow = settingItemArrow;
    this.settingItemDesc = settingItemDesc;
    this.settingItemDivider = settingItemDivider;
    this.settingItemExtra = settingItemExtra;
    this.settingItemIcon = settingItemIcon;
    this.settingItemRedDot = settingItemRedDot;
    this.settingItemSwitch = settingItemSwitch;
    this.settingItemTitle = settingItemTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload: the layout is always added into parent, so there is no form without
   * a parent or without attaching.
   */
  @NonNull
  public static SelnotiaSettingItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked despite @NonNull, since the annotation is not enforced at runtime; a null parent is
    // rejected here before inflate or bind use it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the layout's views become children
    // of parent.
    inflater.inflate(R.layout.selnotia__setting_item_layout, parent);
    // Binding parent means the lookups search the caller's whole subtree, not only the views just
    // added.
    return bind(parent);
  }

  /**
   * Lookups run from arrow to title in the order below; the first absent ID decides the error
   * message.
   */
  @NonNull
  public static SelnotiaSettingItemLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.setting_item_arrow;
      missingId = "settingItemArrow";
      ImageView settingItemArrow = rootView.findViewById(id);
      if (settingItemArrow == null) {
        break missingId;
      }

      id = R.id.setting_item_desc;
      missingId = "settingItemDesc";
      TextView settingItemDesc = rootView.findViewById(id);
      if (settingItemDesc == null) {
        break missingId;
      }

      id = R.id.setting_item_divider;
      missingId = "settingItemDivider";
      View settingItemDivider = rootView.findViewById(id);
      if (settingItemDivider == null) {
        break missingId;
      }

      id = R.id.setting_item_extra;
      missingId = "settingItemExtra";
      FrameLayout settingItemExtra = rootView.findViewById(id);
      if (settingItemExtra == null) {
        break missingId;
      }

      id = R.id.setting_item_icon;
      missingId = "settingItemIcon";
      ImageView settingItemIcon = rootView.findViewById(id);
      if (settingItemIcon == null) {
        break missingId;
      }

      id = R.id.setting_item_red_dot;
      missingId = "settingItemRedDot";
      View settingItemRedDot = rootView.findViewById(id);
      if (settingItemRedDot == null) {
        break missingId;
      }

      id = R.id.setting_item_switch;
      missingId = "settingItemSwitch";
      SwitchCompat settingItemSwitch = rootView.findViewById(id);
      if (settingItemSwitch == null) {
        break missingId;
      }

      id = R.id.setting_item_title;
      missingId = "settingItemTitle";
      TextView settingItemTitle = rootView.findViewById(id);
      if (settingItemTitle == null) {
        break missingId;
      }

      // rootView is passed uncast, since the field is a plain View.
      return new SelnotiaSettingItemLayoutBinding(rootView, settingItemArrow, settingItemDesc,
          settingItemDivider, settingItemExtra, settingItemIcon, settingItemRedDot,
          settingItemSwitch, settingItemTitle);
    }
    // Example: a layout missing setting_item_switch passes the first six lookups and fails with
    // "Missing required view with ID: settingItemSwitch".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
