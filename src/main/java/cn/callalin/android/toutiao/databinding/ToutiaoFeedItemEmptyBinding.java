package cn.callalin.android.toutiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.toutiao.R;
import cn.callalin.android.core.widget.StateLayout;

/**
 * Binding for the feed empty item layout.
 */
public final class ToutiaoFeedItemEmptyBinding implements ViewBinding {
  @NonNull
  public final StateLayout rootView;

  public ToutiaoFeedItemEmptyBinding(@NonNull StateLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToutiaoFeedItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToutiaoFeedItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toutiao__feed_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToutiaoFeedItemEmptyBinding bind(@NonNull View rootView) {
    return new ToutiaoFeedItemEmptyBinding((StateLayout) rootView);
  }
}
