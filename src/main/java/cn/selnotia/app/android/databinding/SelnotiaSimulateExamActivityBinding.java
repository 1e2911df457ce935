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
import cn.callalin.android.core.widget.StateLayout;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.TitleBarWithRightText;

/**
 * Binding for selnotia__simulate_exam_activity: its root and the views found by id under it.
 */
public final class SelnotiaSimulateExamActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBarWithRightText titleBar;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvExamType;

  @NonNull
  public final TextView tvExamSubject;

  @NonNull
  public final TextView tvExamStandard;

  @NonNull
  public final TextView tvQuestionRule;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvStartExam;

  @NonNull
  public final StateLayout stateLayout;

  public SelnotiaSimulateExamActivityBinding(@NonNull LinearLayout rootView, @NonNull TitleBarWithRightText titleBar, @NonNull LinearLayout llUserInfo, @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull TextView tvCheck, @NonNull TextView tvExamType, @NonNull TextView tvExamSubject, @NonNull TextView tvExamStandard, @NonNull TextView tvQuestionRule, @NonNull TextView tvDesc, @NonNull TextView tvTips, @NonNull TextView tvStartExam, @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.llUserInfo = llUserInfo;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvCheck = tvCheck;
    this.tvExamType = tvExamType;
    this.tvExamSubject = tvExamSubject;
    this.tvExamStandard = tvExamStandard;
    this.tvQuestionRule = tvQuestionRule;
    this.tvDesc = tvDesc;
    this.tvTips = tvTips;
    this.tvStartExam = tvStartExam;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaSimulateExamActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaSimulateExamActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__simulate_exam_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaSimulateExamActivityBinding bind(@NonNull View rootView) {
    TitleBarWithRightText titleBar = rootView.findViewById(R.id.title_bar);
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
    TextView tvExamType = rootView.findViewById(R.id.tv_exam_type);
    if (tvExamType == null) {
      throw new NullPointerException("Missing required view with ID: tvExamType");
    }
    TextView tvExamSubject = rootView.findViewById(R.id.tv_exam_subject);
    if (tvExamSubject == null) {
      throw new NullPointerException("Missing required view with ID: tvExamSubject");
    }
    TextView tvExamStandard = rootView.findViewById(R.id.tv_exam_standard);
    if (tvExamStandard == null) {
      throw new NullPointerException("Missing required view with ID: tvExamStandard");
    }
    TextView tvQuestionRule = rootView.findViewById(R.id.tv_question_rule);
    if (tvQuestionRule == null) {
      throw new NullPointerException("Missing required view with ID: tvQuestionRule");
    }
    TextView tvDesc = rootView.findViewById(R.id.tv_desc);
    if (tvDesc == null) {
      throw new NullPointerException("Missing required view with ID: tvDesc");
    }
    TextView tvTips = rootView.findViewById(R.id.tv_tips);
    if (tvTips == null) {
      throw new NullPointerException("Missing required view with ID: tvTips");
    }
    TextView tvStartExam = rootView.findViewById(R.id.tv_start_exam);
    if (tvStartExam == null) {
      throw new NullPointerException("Missing required view with ID: tvStartExam");
    }
    StateLayout stateLayout = rootView.findViewById(R.id.state_layout);
    if (stateLayout == null) {
      throw new NullPointerException("Missing required view with ID: stateLayout");
    }
    return new SelnotiaSimulateExamActivityBinding((LinearLayout) rootView, titleBar, llUserInfo, ivAvatar, tvName, tvCheck, tvExamType, tvExamSubject, tvExamStandard, tvQuestionRule, tvDesc, tvTips, tvStartExam, stateLayout);
  }
}
