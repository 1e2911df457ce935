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
 * Binding for selnotia__share_exercise_result: its root and the views found by id under it.
 */
public final class SelnotiaShareExerciseResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView exerciseType;

  @NonNull
  public final TextView exerciseTime;

  @NonNull
  public final RecyclerView rvInfo;

  public SelnotiaShareExerciseResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView userAvatar, @NonNull TextView userName, @NonNull TextView exerciseType, @NonNull TextView exerciseTime, @NonNull RecyclerView rvInfo) {
    this.rootView = rootView;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.exerciseType = exerciseType;
    this.exerciseTime = exerciseTime;
    this.rvInfo = rvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShareExerciseResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShareExerciseResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__share_exercise_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShareExerciseResultBinding bind(@NonNull View rootView) {
    ImageView userAvatar = rootView.findViewById(R.id.user_avatar);
    if (userAvatar == null) {
      throw new NullPointerException("Missing required view with ID: userAvatar");
    }
    TextView userName = rootView.findViewById(R.id.user_name);
    if (userName == null) {
      throw new NullPointerException("Missing required view with ID: userName");
    }
    TextView exerciseType = rootView.findViewById(R.id.exercise_type);
    if (exerciseType == null) {
      throw new NullPointerException("Missing required view with ID: exerciseType");
    }
    TextView exerciseTime = rootView.findViewById(R.id.exercise_time);
    if (exerciseTime == null) {
      throw new NullPointerException("Missing required view with ID: exerciseTime");
    }
    RecyclerView rvInfo = rootView.findViewById(R.id.rv_info);
    if (rvInfo == null) {
      throw new NullPointerException("Missing required view with ID: rvInfo");
    }
    return new SelnotiaShareExerciseResultBinding((LinearLayout) rootView, userAvatar, userName, exerciseType, exerciseTime, rvInfo);
  }
}
