package cn.callalin.android.toutiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.toutiao.R;
import cn.callalin.android.toutiao.ui.feed.banner.BannerView;

/**
 * Binding for the feed banner view layout.
 */
public final class ToutiaoFeedBannerViewBinding implements ViewBinding {
  @NonNull
  public final BannerView rootView;

  @NonNull
  public final BannerView bannerView;

  public ToutiaoFeedBannerViewBinding(@NonNull BannerView rootView, @NonNull BannerView bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public BannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToutiaoFeedBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToutiaoFeedBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toutiao__feed_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToutiaoFeedBannerViewBinding bind(@NonNull View rootView) {
    // The root is the view itself, so it is passed for its own field too.
    return new ToutiaoFeedBannerViewBinding((BannerView) rootView, (BannerView) rootView);
  }
}
