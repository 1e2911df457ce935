package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.TitleBar;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding for selnotia__past_question_activity: its root and the views found by id under it.
 */
public final class SelnotiaPastQuestionActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final MagicIndicator tab;

  @NonNull
  public final ViewPager pager;

  public SelnotiaPastQuestionActivityBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull MagicIndicator tab, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tab = tab;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaPastQuestionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaPastQuestionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__past_question_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaPastQuestionActivityBinding bind(@NonNull View rootView) {
    TitleBar titleBar = rootView.findViewById(R.id.title_bar);
    if (titleBar == null) {
      throw new NullPointerException("Missing required view with ID: titleBar");
    }
    MagicIndicator tab = rootView.findViewById(R.id.tab);
    if (tab == null) {
      throw new NullPointerException("Missing required view with ID: tab");
    }
    ViewPager pager = rootView.findViewById(R.id.pager);
    if (pager == null) {
      throw new NullPointerException("Missing required view with ID: pager");
    }
    return new SelnotiaPastQuestionActivityBinding((LinearLayout) rootView, titleBar, tab, pager);
  }
}
