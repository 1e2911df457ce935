package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__share_channel_layout_small: its root and the views found by id under it.
 */
public final class SelnotiaShareChannelLayoutSmallBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView selnotiaShareWeixin;

  @NonNull
  public final TextView selnotiaShareMoment;

  @NonNull
  public final TextView selnotiaShareQq;

  @NonNull
  public final TextView selnotiaShareQzone;

  public SelnotiaShareChannelLayoutSmallBinding(@NonNull LinearLayout rootView, @NonNull TextView selnotiaShareWeixin, @NonNull TextView selnotiaShareMoment, @NonNull TextView selnotiaShareQq, @NonNull TextView selnotiaShareQzone) {
    this.rootView = rootView;
    this.selnotiaShareWeixin = selnotiaShareWeixin;
    this.selnotiaShareMoment = selnotiaShareMoment;
    this.selnotiaShareQq = selnotiaShareQq;
    this.selnotiaShareQzone = selnotiaShareQzone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShareChannelLayoutSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShareChannelLayoutSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__share_channel_layout_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShareChannelLayoutSmallBinding bind(@NonNull View rootView) {
    TextView selnotiaShareWeixin = rootView.findViewById(R.id.selnotia_share_weixin);
    if (selnotiaShareWeixin == null) {
      throw new NullPointerException("Missing required view with ID: selnotiaShareWeixin");
    }
    TextView selnotiaShareMoment = rootView.findViewById(R.id.selnotia_share_moment);
    if (selnotiaShareMoment == null) {
      throw new NullPointerException("Missing required view with ID: selnotiaShareMoment");
    }
    TextView selnotiaShareQq = rootView.findViewById(R.id.selnotia_share_qq);
    if (selnotiaShareQq == null) {
      throw new NullPointerException("Missing required view with ID: selnotiaShareQq");
    }
    TextView selnotiaShareQzone = rootView.findViewById(R.id.selnotia_share_qzone);
    if (selnotiaShareQzone == null) {
      throw new NullPointerException("Missing required view with ID: selnotiaShareQzone");
    }
    return new SelnotiaShareChannelLayoutSmallBinding((LinearLayout) rootView, selnotiaShareWeixin, selnotiaShareMoment, selnotiaShareQq, selnotiaShareQzone);
  }
}
