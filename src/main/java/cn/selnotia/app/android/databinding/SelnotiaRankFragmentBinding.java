package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import cn.selnotia.app.android.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding for selnotia__rank_fragment: its root and the views found by id under it.
 */
public final class SelnotiaRankFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MagicIndicator tab;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final SelnotiaBottomBarExamAndShareBinding bottomBar;

  public SelnotiaRankFragmentBinding(@NonNull LinearLayout rootView, @NonNull MagicIndicator tab, @NonNull TextView tvFilter, @NonNull ViewPager pager, @NonNull SelnotiaBottomBarExamAndShareBinding bottomBar) {
    this.rootView = rootView;
    this.tab = tab;
    this.tvFilter = tvFilter;
    this.pager = pager;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaRankFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaRankFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__rank_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaRankFragmentBinding bind(@NonNull View rootView) {
    MagicIndicator tab = rootView.findViewById(R.id.tab);
    if (tab == null) {
      throw new NullPointerException("Missing required view with ID: tab");
    }
    TextView tvFilter = rootView.findViewById(R.id.tv_filter);
    if (tvFilter == null) {
      throw new NullPointerException("Missing required view with ID: tvFilter");
    }
    ViewPager pager = rootView.findViewById(R.id.pager);
    if (pager == null) {
      throw new NullPointerException("Missing required view with ID: pager");
    }
    View bottomBarView = rootView.findViewById(R.id.bottom_bar);
    if (bottomBarView == null) {
      throw new NullPointerException("Missing required view with ID: bottomBar");
    }
    SelnotiaBottomBarExamAndShareBinding bottomBar = SelnotiaBottomBarExamAndShareBinding.bind(bottomBarView);
    return new SelnotiaRankFragmentBinding((LinearLayout) rootView, tab, tvFilter, pager, bottomBar);
  }
}
