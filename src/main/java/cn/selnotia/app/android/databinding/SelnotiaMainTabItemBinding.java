/*
 * Binds a tab item view: inflate builds the layout, and bind resolves the icon and title children
 * by ID, returning a binding only when both exist.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__main_tab_item: a FrameLayout root with a required icon and title.
 */
public final class SelnotiaMainTabItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  public SelnotiaMainTabItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaMainTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaMainTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind receives the inflated FrameLayout even when a parent
    // is given; parent then only supplies layout params.
    View root = inflater.inflate(R.layout.selnotia__main_tab_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaMainTabItemBinding bind(@NonNull View rootView) {
    // The error message names the field of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "icon";
      // A match of the wrong class throws ClassCastException from the cast rather than reaching
      // the null check.
      ImageView icon = (ImageView) rootView.findViewById(R.id.icon);
      if (icon == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = (TextView) rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout throws ClassCastException if bind is given a root of
      // another type.
      return new SelnotiaMainTabItemBinding((FrameLayout) rootView, icon, title);
    }
    // Example: a tree without a title yields "Missing required view with ID: title"; if icon is
    // also absent, the message names icon instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
