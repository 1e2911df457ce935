/*
 * Binds the main fragment share layout, a LinearLayout root that includes a share channel section
 * with its own binding. bind first finds the section's root by share_channel_layout and then hands
 * it to SelnotiaShareChannelLayoutLargeBinding.bind. The result is wrapped, so callers reach the
 * section's views through shareChannelLayout.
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

public final class SelnotiaMainFragmentShareLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A nested binding rather than a View; the section's views are reached as fields of this
   * binding.
   */
  @NonNull
  public final SelnotiaShareChannelLayoutLargeBinding shareChannelLayout;

  public SelnotiaMainFragmentShareLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SelnotiaShareChannelLayoutLargeBinding shareChannelLayout) {
    this.rootView = rootView;
    this.shareChannelLayout = shareChannelLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaMainFragmentShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaMainFragmentShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__main_fragment_share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaMainFragmentShareLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    missingId: {
      // Looked up as a plain View because the nested binding's bind takes the section root as a
      // View.
      View shareChannelLayout = rootView.findViewById(R.id.share_channel_layout);
      if (shareChannelLayout == null) {
        id = "shareChannelLayout";
        break missingId;
      }
      // This nested bind can throw its own missing-view exception, which propagates out of this
      // method uncaught and names a field of the share channel layout rather than of this one.
      SelnotiaShareChannelLayoutLargeBinding binding_shareChannelLayout = SelnotiaShareChannelLayoutLargeBinding.bind(shareChannelLayout);

      // The outer root is cast to LinearLayout, so bind must receive this layout's root.
      return new SelnotiaMainFragmentShareLayoutBinding((LinearLayout) rootView,
          binding_shareChannelLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
