/*
 * Binds the advert dialog layout: inflate inflates it and hands the root to bind, which requires
 * one child found by ID and throws a NullPointerException naming it when it is absent.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__advert_dialog, whose root view is an ImageView; ivAdvert is found by ID under
 * that root.
 */
public final class SelnotiaAdvertDialogBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView ivAdvert;

  public SelnotiaAdvertDialogBinding(@NonNull ImageView rootView, @NonNull ImageView ivAdvert) {
    this.rootView = rootView;
    this.ivAdvert = ivAdvert;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaAdvertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaAdvertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attachToParent true it must be non-null, since
    // the root is then added to it directly.
    View root = inflater.inflate(R.layout.selnotia__advert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaAdvertDialogBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "ivAdvert";
      // findViewById also matches the view it is called on, so if the root ImageView itself
      // carries R.id.iv_advert, ivAdvert and rootView are the same view.
      ImageView ivAdvert = rootView.findViewById(R.id.iv_advert);
      if (ivAdvert == null) {
        break missingId;
      }

      return new SelnotiaAdvertDialogBinding((ImageView) rootView, ivAdvert);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
