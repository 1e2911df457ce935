package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.TitleBar;

/**
 * Binding for selnotia__strengthen_exercise_activity: its root and the views found by id under it.
 */
public final class SelnotiaStrengthenExerciseActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvQuestionNumberDesc;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final TextView tvStartExercise;

  public SelnotiaStrengthenExerciseActivityBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull LinearLayout llUserInfo, @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull TextView tvCheck, @NonNull TextView tvDesc, @NonNull TextView tvQuestionNumberDesc, @NonNull RecyclerView rvOptions, @NonNull TextView tvStartExercise) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.llUserInfo = llUserInfo;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvCheck = tvCheck;
    this.tvDesc = tvDesc;
    this.tvQuestionNumberDesc = tvQuestionNumberDesc;
    this.rvOptions = rvOptions;
    this.tvStartExercise = tvStartExercise;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaStrengthenExerciseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaStrengthenExerciseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__strengthen_exercise_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaStrengthenExerciseActivityBinding bind(@NonNull View rootView) {
    TitleBar titleBar = rootView.findViewById(R.id.title_bar);
    if (titleBar == null) {
      throw new NullPointerException("Missing required view with ID: titleBar");
    }
    LinearLayout llUserInfo = rootView.findViewById(R.id.ll_user_info);
    if (llUserInfo == null) {
      throw new NullPointerException("Missing required view with ID: llUserInfo");
    }
    ImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
    if (ivAvatar == null) {
      throw new NullPointerException("Missing required view with ID: ivAvatar");
    }
    TextView tvName = rootView.findViewById(R.id.tv_name);
    if (tvName == null) {
      throw new NullPointerException("Missing required view with ID: tvName");
    }
    TextView tvCheck = rootView.findViewById(R.id.tv_check);
    if (tvCheck == null) {
      throw new NullPointerException("Missing required view with ID: tvCheck");
    }
    TextView tvDesc = rootView.findViewById(R.id.tv_desc);
    if (tvDesc == null) {
      throw new NullPointerException("Missing required view with ID: tvDesc");
    }
    TextView tvQuestionNumberDesc = rootView.findViewById(R.id.tv_question_number_desc);
    if (tvQuestionNumberDesc == null) {
      throw new NullPointerException("Missing required view with ID: tvQuestionNumberDesc");
    }
    RecyclerView rvOptions = rootView.findViewById(R.id.rv_options);
    if (rvOptions == null) {
      throw new NullPointerException("Missing required view with ID: rvOptions");
    }
    TextView tvStartExercise = rootView.findViewById(R.id.tv_start_exercise);
    if (tvStartExercise == null) {
      throw new NullPointerException("Missing required view with ID: tvStartExercise");
    }
    return new SelnotiaStrengthenExerciseActivityBinding((LinearLayout) rootView, titleBar, llUserInfo, ivAvatar, tvName, tvCheck, tvDesc, tvQuestionNumberDesc, rvOptions, tvStartExercise);
  }
}
