package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__rank_item: its root and the views found by id under it.
 */
public final class SelnotiaRankItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvScore;

  public SelnotiaRankItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRank, @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull TextView tvDesc, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.tvRank = tvRank;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaRankItemBinding bind(@NonNull View rootView) {
    TextView tvRank = rootView.findViewById(R.id.tv_rank);
    if (tvRank == null) {
      throw new NullPointerException("Missing required view with ID: tvRank");
    }
    ImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
    if (ivAvatar == null) {
      throw new NullPointerException("Missing required view with ID: ivAvatar");
    }
    TextView tvName = rootView.findViewById(R.id.tv_name);
    if (tvName == null) {
      throw new NullPointerException("Missing required view with ID: tvName");
    }
    TextView tvDesc = rootView.findViewById(R.id.tv_desc);
    if (tvDesc == null) {
      throw new NullPointerException("Missing required view with ID: tvDesc");
    }
    TextView tvScore = rootView.findViewById(R.id.tv_score);
    if (tvScore == null) {
      throw new NullPointerException("Missing required view with ID: tvScore");
    }
    return new SelnotiaRankItemBinding((LinearLayout) rootView, tvRank, ivAvatar, tvName, tvDesc, tvScore);
  }
}
