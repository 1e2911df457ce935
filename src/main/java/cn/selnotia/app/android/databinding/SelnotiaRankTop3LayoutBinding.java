/*
 * Wraps one inflated rank-top-three layout and exposes its fifteen child views as final fields,
 * grouped into three slots of avatar, name, rank, score and time. inflate turns the layout
 * resource into a view tree and hands the root to bind. bind looks up every child by ID and builds
 * the binding only when all of them are found. Callers then fill the slots through the fields and
 * place the whole tree through getRoot. No field changes after construction, so one instance stays
 * tied to the single view tree it was bound to.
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
 * Binding for R.layout.selnotia__rank_top3_layout with three parallel slots. The digit suffix 1, 2 or
 * 3 ties an avatar, name, rank, score and time view to the same slot, so code filling a slot must
 * use one suffix throughout.
 */
public final class SelnotiaRankTop3LayoutBinding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts the passed view to LinearLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Slot 1 avatar; ivAvatar2 and ivAvatar3 below fill the same role for slots 2 and 3.
   */
  @NonNull
  public final ImageView ivAvatar1;

  @NonNull
  public final ImageView ivAvatar2;

  @NonNull
  public final ImageView ivAvatar3;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvName3;

  @NonNull
  public final TextView tvRank1;

  @NonNull
  public final TextView tvRank2;

  @NonNull
  public final TextView tvRank3;

  @NonNull
  public final TextView tvScore1;

  @NonNull
  public final TextView tvScore2;

  @NonNull
  public final TextView tvScore3;

  @NonNull
  public final TextView tvTime1;

  @NonNull
  public final TextView tvTime2;

  @NonNull
  public final TextView tvTime3;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees every
   * argument is non-null.
   */
  public SelnotiaRankTop3LayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar1,
      @NonNull ImageView ivAvatar2, @NonNull ImageView ivAvatar3, @NonNull TextView tvName1,
      @NonNull TextView tvName2, @NonNull TextView tvName3, @NonNull TextView tvRank1,
      @NonNull TextView tvRank2, @NonNull TextView tvRank3, @NonNull TextView tvScore1,
      @NonNull TextView tvScore2, @NonNull TextView tvScore3, @NonNull TextView tvTime1,
      @NonNull TextView tvTime2, @NonNull TextView tvTime3) {
    this.rootView = rootView;
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivAvatar3 = ivAvatar3;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvName3 = tvName3;
    this.tvRank1 = tvRank1;
    this.tvRank2 = tvRank2;
    this.tvRank3 = tvRank3;
    this.tvScore1 = tvScore1;
    this.tvScore2 = tvScore2;
    this.tvScore3 = tvScore3;
    this.tvTime1 = tvTime1;
    this.tvTime2 = tvTime2;
    this.tvTime3 = tvTime3;
  }

  /**
   * Returns the LinearLayout root so callers can add the whole tree to a parent of their choosing.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static SelnotiaRankTop3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaRankTop3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when the caller asked to attach, so the returned view
    // is the inflated layout itself rather than parent. parent only supplies layout params here,
    // and the attach is done by addView below.
    View root = inflater.inflate(R.layout.selnotia__rank_top3_layout, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all fifteen IDs, including one inflated elsewhere;
   * findViewById searches rootView and its descendants.
   */
  @NonNull
  public static SelnotiaRankTop3LayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    // Holds the field name of the lookup in progress, so after a break it names the view that was
    // not found.
    String missingId;
    // Labeled block: any break jumps past the return straight to the throw, which is the only
    // failure exit.
    missingId: {
      id = R.id.iv_avatar_1;
      missingId = "ivAvatar1";
      ImageView ivAvatar1 = rootView.findViewById(id);
      if (ivAvatar1 == null) {
        break missingId;
      }

      id = R.id.iv_avatar_2;
      missingId = "ivAvatar2";
      ImageView ivAvatar2 = rootView.findViewById(id);
      if (ivAvatar2 == null) {
        break missingId;
      }

      id = R.id.iv_avatar_3;
      missingId = "ivAvatar3";
      ImageView ivAvatar3 = rootView.findViewById(id);
      if (ivAvatar3 == null) {
        break missingId;
      }

      id = R.id.tv_name_1;
      missingId = "tvName1";
      TextView tvName1 = rootView.findViewById(id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_name_2;
      missingId = "tvName2";
      TextView tvName2 = rootView.findViewById(id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_name_3;
      missingId = "tvName3";
      TextView tvName3 = rootView.findViewById(id);
      if (tvName3 == null) {
        break missingId;
      }

      id = R.id.tv_rank_1;
      missingId = "tvRank1";
      TextView tvRank1 = rootView.findViewById(id);
      if (tvRank1 == null) {
        break missingId;
      }

      id = R.id.tv_rank_2;
      missingId = "tvRank2";
      TextView tvRank2 = rootView.findViewById(id);
      if (tvRank2 == null) {
        break missingId;
      }

      id = R.id.tv_rank_3;
      missingId = "tvRank3";
      TextView tvRank3 = rootView.findViewById(id);
      if (tvRank3 == null) {
        break missingId;
      }

      id = R.id.tv_score_1;
      missingId = "tvScore1";
      TextView tvScore1 = rootView.findViewById(id);
      if (tvScore1 == null) {
        break missingId;
      }

      id = R.id.tv_score_2;
      missingId = "tvScore2";
      TextView tvScore2 = rootView.findViewById(id);
      if (tvScore2 == null) {
        break missingId;
      }

      id = R.id.tv_score_3;
      missingId = "tvScore3";
      TextView tvScore3 = rootView.findViewById(id);
      if (tvScore3 == null) {
        break missingId;
      }

      id = R.id.tv_time_1;
      missingId = "tvTime1";
      TextView tvTime1 = rootView.findViewById(id);
      if (tvTime1 == null) {
        break missingId;
      }

      id = R.id.tv_time_2;
      missingId = "tvTime2";
      TextView tvTime2 = rootView.findViewById(id);
      if (tvTime2 == null) {
        break missingId;
      }

      id = R.id.tv_time_3;
      missingId = "tvTime3";
      TextView tvTime3 = rootView.findViewById(id);
      if (tvTime3 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new SelnotiaRankTop3LayoutBinding((LinearLayout) rootView, ivAvatar1, ivAvatar2, ivAvatar3,
          tvName1, tvName2, tvName3, tvRank1, tvRank2, tvRank3, tvScore1, tvScore2, tvScore3,
          tvTime1, tvTime2, tvTime3);
    }
    // Example: if tv_score_2 is absent, the first ten lookups pass, missingId is "tvScore2", and
    // the message reads "Missing required view with ID: tvScore2".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
