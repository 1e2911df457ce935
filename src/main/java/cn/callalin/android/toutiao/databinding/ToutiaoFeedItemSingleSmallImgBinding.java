package cn.callalin.android.toutiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.toutiao.R;

/**
 * Binding for the small-image feed item layout.
 */
public final class ToutiaoFeedItemSingleSmallImgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final ToutiaoFeedItemBottomBinding bottomLayout;

  public ToutiaoFeedItemSingleSmallImgBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv, @NonNull ImageView coverIv, @NonNull ToutiaoFeedItemBottomBinding bottomLayout) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.coverIv = coverIv;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToutiaoFeedItemSingleSmallImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToutiaoFeedItemSingleSmallImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toutiao__feed_item_single_small_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToutiaoFeedItemSingleSmallImgBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    missingId: {
      TextView titleTv = rootView.findViewById(R.id.titleTv);
      if (titleTv == null) {
        id = "titleTv";
        break missingId;
      }

      ImageView coverIv = rootView.findViewById(R.id.coverIv);
      if (coverIv == null) {
        id = "coverIv";
        break missingId;
      }

      View bottomLayout = rootView.findViewById(R.id.bottomLayout);
      if (bottomLayout == null) {
        id = "bottomLayout";
        break missingId;
      }
      ToutiaoFeedItemBottomBinding binding_bottomLayout = ToutiaoFeedItemBottomBinding.bind(bottomLayout);

      return new ToutiaoFeedItemSingleSmallImgBinding((LinearLayout) rootView, titleTv, coverIv, binding_bottomLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
