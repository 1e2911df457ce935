package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__share_preview_dialog: its root and the views found by id under it.
 */
public final class SelnotiaSharePreviewDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flPreview;

  @NonNull
  public final ScrollView svPreview;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final SelnotiaShareChannelLayoutLargeBinding shareChannelLayout;

  public SelnotiaSharePreviewDialogBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flPreview, @NonNull ScrollView svPreview, @NonNull ImageView ivPreview, @NonNull SelnotiaShareChannelLayoutLargeBinding shareChannelLayout) {
    this.rootView = rootView;
    this.flPreview = flPreview;
    this.svPreview = svPreview;
    this.ivPreview = ivPreview;
    this.shareChannelLayout = shareChannelLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaSharePreviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaSharePreviewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__share_preview_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaSharePreviewDialogBinding bind(@NonNull View rootView) {
    FrameLayout flPreview = rootView.findViewById(R.id.fl_preview);
    if (flPreview == null) {
      throw new NullPointerException("Missing required view with ID: flPreview");
    }
    ScrollView svPreview = rootView.findViewById(R.id.sv_preview);
    if (svPreview == null) {
      throw new NullPointerException("Missing required view with ID: svPreview");
    }
    ImageView ivPreview = rootView.findViewById(R.id.iv_preview);
    if (ivPreview == null) {
      throw new NullPointerException("Missing required view with ID: ivPreview");
    }
    View shareChannelLayoutView = rootView.findViewById(R.id.share_channel_layout);
    if (shareChannelLayoutView == null) {
      throw new NullPointerException("Missing required view with ID: shareChannelLayout");
    }
    SelnotiaShareChannelLayoutLargeBinding shareChannelLayout = SelnotiaShareChannelLayoutLargeBinding.bind(shareChannelLayoutView);
    return new SelnotiaSharePreviewDialogBinding((LinearLayout) rootView, flPreview, svPreview, ivPreview, shareChannelLayout);
  }
}
