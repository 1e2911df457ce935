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
 * Binding for the bottom row of a feed item.
 */
public final class ToutiaoFeedItemBottomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView sourceTv;

  @NonNull
  public final TextView timeTv;

  public ToutiaoFeedItemBottomBinding(@NonNull LinearLayout rootView, @NonNull TextView sourceTv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.sourceTv = sourceTv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToutiaoFeedItemBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToutiaoFeedItemBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toutiao__feed_item_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToutiaoFeedItemBottomBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    missingId: {
      TextView sourceTv = rootView.findViewById(R.id.sourceTv);
      if (sourceTv == null) {
        id = "sourceTv";
        break missingId;
      }

      TextView timeTv = rootView.findViewById(R.id.timeTv);
      if (timeTv == null) {
        id = "timeTv";
        break missingId;
      }

      return new ToutiaoFeedItemBottomBinding((LinearLayout) rootView, sourceTv, timeTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
