/*
 * Binds a notice layout: inflate builds the tree, and bind finds tvTips under the root and wraps
 * the two together, or throws.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__notice_layout_red_bg: a FrameLayout root with one required child, tvTips.
 */
public final class SelnotiaNoticeLayoutRedBgBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvTips;

  public SelnotiaNoticeLayoutRedBgBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaNoticeLayoutRedBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaNoticeLayoutRedBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached even when a parent is given, so bind sees the FrameLayout
    // itself; a true attachToParent with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.selnotia__notice_layout_red_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaNoticeLayoutRedBgBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "tvTips";
      // A tv_tips element that is not a TextView fails this cast with ClassCastException.
      TextView tvTips = (TextView) rootView.findViewById(R.id.tv_tips);
      if (tvTips == null) {
        break missingId;
      }

      return new SelnotiaNoticeLayoutRedBgBinding((FrameLayout) rootView, tvTips);
    }
    // Reached only when tvTips is null, so the message is always "Missing required view with ID:
    // tvTips".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
