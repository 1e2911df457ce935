package cn.callalin.android.toutiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.toutiao.R;

/**
 * Binding for the feed banner item layout.
 */
public final class ToutiaoFeedItemBannerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ToutiaoFeedBannerViewBinding bannerView;

  public ToutiaoFeedItemBannerBinding(@NonNull FrameLayout rootView, @NonNull ToutiaoFeedBannerViewBinding bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToutiaoFeedItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToutiaoFeedItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toutiao__feed_item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToutiaoFeedItemBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    missingId: {
      View bannerView = rootView.findViewById(R.id.bannerView);
      if (bannerView == null) {
        id = "bannerView";
        break missingId;
      }
      ToutiaoFeedBannerViewBinding binding_bannerView = ToutiaoFeedBannerViewBinding.bind(bannerView);

      return new ToutiaoFeedItemBannerBinding((FrameLayout) rootView, binding_bannerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
