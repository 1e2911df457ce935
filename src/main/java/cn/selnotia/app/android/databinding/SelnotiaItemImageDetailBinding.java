/*
 * Binds the image detail item layout, which pairs a PhotoView with a LinearLayout named error
 * inside a FrameLayout root. bind looks up error first and photo_view second, so when both are
 * missing the exception names "error". Nothing here sets the visibility or content of either view;
 * the caller does that through the fields.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

import uk.co.senab.photoview.PhotoView;

public final class SelnotiaItemImageDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Held as a plain LinearLayout; this class neither shows nor hides it.
   */
  @NonNull
  public final LinearLayout error;

  @NonNull
  public final PhotoView photoView;

  public SelnotiaItemImageDetailBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout error,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.error = error;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaItemImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaItemImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__item_image_detail, parent, false);
    // addView runs only on request and then needs a non-null parent; otherwise the item stays
    // detached for the caller to place.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaItemImageDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    missingId: {
      LinearLayout error = rootView.findViewById(R.id.error);
      if (error == null) {
        id = "error";
        break missingId;
      }

      PhotoView photoView = rootView.findViewById(R.id.photo_view);
      if (photoView == null) {
        id = "photoView";
        break missingId;
      }

      // Both views are non-null here because each failed lookup breaks out before this return.
      return new SelnotiaItemImageDetailBinding((FrameLayout) rootView, error, photoView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
