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
 * Binding for the big-image feed item layout.
 */
public final class ToutiaoFeedItemSingleBigImgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final ImageView videoIv;

  @NonNull
  public final ToutiaoFeedItemBottomBinding bottomLayout;

  public ToutiaoFeedItemSingleBigImgBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv, @NonNull ImageView coverIv, @NonNull ImageView videoIv, @NonNull ToutiaoFeedItemBottomBinding bottomLayout) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.coverIv = coverIv;
    this.videoIv = videoIv;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToutiaoFeedItemSingleBigImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToutiaoFeedItemSingleBigImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toutiao__feed_item_single_big_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToutiaoFeedItemSingleBigImgBinding bind(@NonNull View rootView) {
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

      ImageView videoIv = rootView.findViewById(R.id.videoIv);
      if (videoIv == null) {
        id = "videoIv";
        break missingId;
      }

      View bottomLayout = rootView.findViewById(R.id.bottomLayout);
      if (bottomLayout == null) {
        id = "bottomLayout";
        break missingId;
      }
      ToutiaoFeedItemBottomBinding binding_bottomLayout = ToutiaoFeedItemBottomBinding.bind(bottomLayout);

      return new ToutiaoFeedItemSingleBigImgBinding((LinearLayout) rootView, titleTv, coverIv, videoIv, binding_bottomLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
