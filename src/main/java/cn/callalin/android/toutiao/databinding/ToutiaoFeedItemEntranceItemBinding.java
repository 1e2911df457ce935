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
 * Binding for one entrance of the feed entrance row.
 */
public final class ToutiaoFeedItemEntranceItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView titleTv;

  public ToutiaoFeedItemEntranceItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToutiaoFeedItemEntranceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToutiaoFeedItemEntranceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toutiao__feed_item_entrance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToutiaoFeedItemEntranceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    missingId: {
      ImageView iconIv = rootView.findViewById(R.id.iconIv);
      if (iconIv == null) {
        id = "iconIv";
        break missingId;
      }

      TextView titleTv = rootView.findViewById(R.id.titleTv);
      if (titleTv == null) {
        id = "titleTv";
        break missingId;
      }

      return new ToutiaoFeedItemEntranceItemBinding((LinearLayout) rootView, iconIv, titleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
