/*
 * Binds the rank user-info layout. inflate creates the view tree, and bind resolves five children
 * by ID into final fields, failing with the first missing field name. Callers then get direct
 * access to the avatar, the info container and three text views, plus the root through getRoot.
 */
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
 * Binding for R.layout.selnotia__rank_user_info_layout. llUserInfo is a LinearLayout child looked up
 * by ID, separate from the root that getRoot returns.
 */
public final class SelnotiaRankUserInfoLayoutBinding implements ViewBinding {
  /**
   * Top of the inflated tree; it must be a LinearLayout for the cast in bind to succeed.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRank;

  public SelnotiaRankUserInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout llUserInfo, @NonNull TextView tvDesc,
      @NonNull TextView tvName, @NonNull TextView tvRank) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llUserInfo = llUserInfo;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvRank = tvRank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaRankUserInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaRankUserInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that root is the layout itself; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.selnotia__rank_user_info_layout, parent, false);
    // parent must be non-null when this is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaRankUserInfoLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.iv_avatar;
      missingId = "ivAvatar";
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Lookup order is fixed, so if both ll_user_info and tv_name are missing, the error names
      // llUserInfo because it is checked first.
      id = R.id.ll_user_info;
      missingId = "llUserInfo";
      LinearLayout llUserInfo = rootView.findViewById(id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      missingId = "tvDesc";
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      missingId = "tvName";
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      missingId = "tvRank";
      TextView tvRank = rootView.findViewById(id);
      if (tvRank == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null views.
      return new SelnotiaRankUserInfoLayoutBinding((LinearLayout) rootView, ivAvatar, llUserInfo,
          tvDesc, tvName, tvRank);
    }
    // missingId holds the name set just before the failing lookup; for example, it is "tvDesc"
    // when tv_desc is absent but iv_avatar and ll_user_info were found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
