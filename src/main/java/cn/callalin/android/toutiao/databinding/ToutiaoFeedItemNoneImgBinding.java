package cn.callalin.android.toutiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.toutiao.R;

/**
 * Binding for the text-only feed item layout.
 */
public final class ToutiaoFeedItemNoneImgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ToutiaoFeedItemBottomBinding bottomLayout;

  public ToutiaoFeedItemNoneImgBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv, @NonNull ToutiaoFeedItemBottomBinding bottomLayout) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToutiaoFeedItemNoneImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToutiaoFeedItemNoneImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toutiao__feed_item_none_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToutiaoFeedItemNoneImgBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    missingId: {
      TextView titleTv = rootView.findViewById(R.id.titleTv);
      if (titleTv == null) {
        id = "titleTv";
        break missingId;
      }

      View bottomLayout = rootView.findViewById(R.id.bottomLayout);
      if (bottomLayout == null) {
        id = "bottomLayout";
        break missingId;
      }
      ToutiaoFeedItemBottomBinding binding_bottomLayout = ToutiaoFeedItemBottomBinding.bind(bottomLayout);

      return new ToutiaoFeedItemNoneImgBinding((LinearLayout) rootView, titleTv, binding_bottomLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
