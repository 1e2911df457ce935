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

/**
 * Binding for selnotia__shen_lun_score_analysis_item: its root and the views found by id under it.
 */
public final class SelnotiaShenLunScoreAnalysisItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView expandCollapse;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RecyclerView recycleView;

  public SelnotiaShenLunScoreAnalysisItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull LinearLayout titleContainer, @NonNull TextView title, @NonNull ImageView expandCollapse, @NonNull LinearLayout content, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.container = container;
    this.titleContainer = titleContainer;
    this.title = title;
    this.expandCollapse = expandCollapse;
    this.content = content;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShenLunScoreAnalysisItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShenLunScoreAnalysisItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__shen_lun_score_analysis_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShenLunScoreAnalysisItemBinding bind(@NonNull View rootView) {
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
    ImageView expandCollapse = rootView.findViewById(R.id.expand_collapse);
    if (expandCollapse == null) {
      throw new NullPointerException("Missing required view with ID: expandCollapse");
    }
    LinearLayout content = rootView.findViewById(R.id.content);
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: content");
    }
    RecyclerView recycleView = rootView.findViewById(R.id.recycle_view);
    if (recycleView == null) {
      throw new NullPointerException("Missing required view with ID: recycleView");
    }
    return new SelnotiaShenLunScoreAnalysisItemBinding((LinearLayout) rootView, container, titleContainer, title, expandCollapse, content, recycleView);
  }
}
