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
 * Binding for selnotia__shen_lun_question_fragment: its root and the views found by id under it.
 */
public final class SelnotiaShenLunQuestionFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView submit;

  public SelnotiaShenLunQuestionFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recycler, @NonNull TextView submit) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShenLunQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShenLunQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__shen_lun_question_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShenLunQuestionFragmentBinding bind(@NonNull View rootView) {
    RecyclerView recycler = rootView.findViewById(R.id.recycler);
    if (recycler == null) {
      throw new NullPointerException("Missing required view with ID: recycler");
    }
    TextView submit = rootView.findViewById(R.id.submit);
    if (submit == null) {
      throw new NullPointerException("Missing required view with ID: submit");
    }
    return new SelnotiaShenLunQuestionFragmentBinding((LinearLayout) rootView, recycler, submit);
  }
}
