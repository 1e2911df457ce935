package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__share_rank_preview_layout: its root and the views found by id under it.
 */
public final class SelnotiaShareRankPreviewLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final RecyclerView recyclerView;

  public SelnotiaShareRankPreviewLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvArea, @NonNull TextView tvPeriod, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.tvArea = tvArea;
    this.tvPeriod = tvPeriod;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShareRankPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShareRankPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__share_rank_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShareRankPreviewLayoutBinding bind(@NonNull View rootView) {
    TextView tvArea = rootView.findViewById(R.id.tv_area);
    if (tvArea == null) {
      throw new NullPointerException("Missing required view with ID: tvArea");
    }
    TextView tvPeriod = rootView.findViewById(R.id.tv_period);
    if (tvPeriod == null) {
      throw new NullPointerException("Missing required view with ID: tvPeriod");
    }
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: recyclerView");
    }
    return new SelnotiaShareRankPreviewLayoutBinding((LinearLayout) rootView, tvArea, tvPeriod, recyclerView);
  }
}
