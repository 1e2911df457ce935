/*
 * Binds a tips overlay whose only looked-up child is the close ImageView under a FrameLayout top
 * view. inflate creates the view and hands it to bind, which throws a NullPointerException naming
 * close when that child is absent.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

/**
 * Binds selnotia__drag_layout_tips. Only the close button is required besides the FrameLayout top
 * view.
 */
public final class SelnotiaDragLayoutTipsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  public SelnotiaDragLayoutTipsBinding(@NonNull FrameLayout rootView, @NonNull ImageView close) {
    this.rootView = rootView;
    this.close = close;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaDragLayoutTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaDragLayoutTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but attaching waits for the addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.selnotia__drag_layout_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaDragLayoutTipsBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view is reported by that name.
    String missingId;
    missingId: {
      missingId = "close";
      // A view with this id that is not an ImageView throws ClassCastException at this cast rather
      // than being reported as missing.
      ImageView close = (ImageView) rootView.findViewById(R.id.close);
      if (close == null) {
        break missingId;
      }

      // A top view that is not a FrameLayout makes this cast throw ClassCastException.
      return new SelnotiaDragLayoutTipsBinding((FrameLayout) rootView, close);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
