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
 * Binding for selnotia__shen_lun_my_answer_item: its root and the views found by id under it.
 */
public final class SelnotiaShenLunMyAnswerItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView ivCorrectionTips;

  @NonNull
  public final ImageView expandCollapse;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScoringRate;

  @NonNull
  public final TextView tvCorrection;

  @NonNull
  public final TextView tvSubmitCorrection;

  public SelnotiaShenLunMyAnswerItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull LinearLayout titleContainer, @NonNull TextView title, @NonNull ImageView ivCorrectionTips, @NonNull ImageView expandCollapse, @NonNull LinearLayout content, @NonNull TextView tvScore, @NonNull TextView tvScoringRate, @NonNull TextView tvCorrection, @NonNull TextView tvSubmitCorrection) {
    this.rootView = rootView;
    this.container = container;
    this.titleContainer = titleContainer;
    this.title = title;
    this.ivCorrectionTips = ivCorrectionTips;
    this.expandCollapse = expandCollapse;
    this.content = content;
    this.tvScore = tvScore;
    this.tvScoringRate = tvScoringRate;
    this.tvCorrection = tvCorrection;
    this.tvSubmitCorrection = tvSubmitCorrection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShenLunMyAnswerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShenLunMyAnswerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__shen_lun_my_answer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShenLunMyAnswerItemBinding bind(@NonNull View rootView) {
    LinearLayout container = rootView.findViewById(R.id.container);
    if (container == null) {
      throw new NullPointerException("Missing required view with ID: container");
    }
    LinearLayout titleContainer = rootView.findViewById(R.id.title_container);
    if (titleContainer == null) {
      throw new NullPointerException("Missing required view with ID: titleContainer");
    }
    TextView title = rootView.findViewById(R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: title");
    }
    ImageView ivCorrectionTips = rootView.findViewById(R.id.iv_correction_tips);
    if (ivCorrectionTips == null) {
      throw new NullPointerException("Missing required view with ID: ivCorrectionTips");
    }
    ImageView expandCollapse = rootView.findViewById(R.id.expand_collapse);
    if (expandCollapse == null) {
      throw new NullPointerException("Missing required view with ID: expandCollapse");
    }
    LinearLayout content = rootView.findViewById(R.id.content);
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: content");
    }
    TextView tvScore = rootView.findViewById(R.id.tv_score);
    if (tvScore == null) {
      throw new NullPointerException("Missing required view with ID: tvScore");
    }
    TextView tvScoringRate = rootView.findViewById(R.id.tv_scoring_rate);
    if (tvScoringRate == null) {
      throw new NullPointerException("Missing required view with ID: tvScoringRate");
    }
    TextView tvCorrection = rootView.findViewById(R.id.tv_correction);
    if (tvCorrection == null) {
      throw new NullPointerException("Missing required view with ID: tvCorrection");
    }
    TextView tvSubmitCorrection = rootView.findViewById(R.id.tv_submit_correction);
    if (tvSubmitCorrection == null) {
      throw new NullPointerException("Missing required view with ID: tvSubmitCorrection");
    }
    return new SelnotiaShenLunMyAnswerItemBinding((LinearLayout) rootView, container, titleContainer, title, ivCorrectionTips, expandCollapse, content, tvScore, tvScoringRate, tvCorrection, tvSubmitCorrection);
  }
}
