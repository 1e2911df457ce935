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
 * Binding for the three-image feed item layout.
 */
public final class ToutiaoFeedItemThreeImgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView imageIv1;

  @NonNull
  public final ImageView imageIv2;

  @NonNull
  public final ImageView imageIv3;

  @NonNull
  public final ToutiaoFeedItemBottomBinding bottomLayout;

  public ToutiaoFeedItemThreeImgBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv, @NonNull ImageView imageIv1, @NonNull ImageView imageIv2, @NonNull ImageView imageIv3, @NonNull ToutiaoFeedItemBottomBinding bottomLayout) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.imageIv1 = imageIv1;
    this.imageIv2 = imageIv2;
    this.imageIv3 = imageIv3;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToutiaoFeedItemThreeImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToutiaoFeedItemThreeImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toutiao__feed_item_three_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToutiaoFeedItemThreeImgBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    missingId: {
      TextView titleTv = rootView.findViewById(R.id.titleTv);
      if (titleTv == null) {
        id = "titleTv";
        break missingId;
      }

      ImageView imageIv1 = rootView.findViewById(R.id.imageIv1);
      if (imageIv1 == null) {
        id = "imageIv1";
        break missingId;
      }

      ImageView imageIv2 = rootView.findViewById(R.id.imageIv2);
      if (imageIv2 == null) {
        id = "imageIv2";
        break missingId;
      }

      ImageView imageIv3 = rootView.findViewById(R.id.imageIv3);
      if (imageIv3 == null) {
        id = "imageIv3";
        break missingId;
      }

      View bottomLayout = rootView.findViewById(R.id.bottomLayout);
      if (bottomLayout == null) {
        id = "bottomLayout";
        break missingId;
      }
      ToutiaoFeedItemBottomBinding binding_bottomLayout = ToutiaoFeedItemBottomBinding.bind(bottomLayout);

      return new ToutiaoFeedItemThreeImgBinding((LinearLayout) rootView, titleTv, imageIv1, imageIv2, imageIv3, binding_bottomLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
