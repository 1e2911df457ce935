/*
 * Binds the practice sub-fragment layout: inflate builds R.layout.selnotia__practice_sub_fragment,
 * and bind walks twelve IDs under the NestedScrollView root, from examLayout through vpBanner.
 * Only then does it construct the binding. The fields include two MainSquareView tiles, a banner
 * FrameLayout with its BannerViewPager, two LinearLayouts, two lecture-room images, and four views
 * typed only as View. Every lookup must succeed. Removing any of these IDs from the layout, or
 * changing a view's class so its cast no longer holds, makes bind throw on every inflate.
 */
package cn.solvotra.android.jinrongkaoshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import cn.solvotra.android.jinrongkaoshi.R;
import cn.selnotia.app.android.utils.BannerViewPager;
import cn.selnotia.app.android.widget.MainSquareView;

/**
 * Typed handle on R.layout.selnotia__practice_sub_fragment, rooted in a NestedScrollView. All twelve
 * looked-up views are non-null once bind returns.
 */
public final class SelnotiaPracticeSubFragmentBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final MainSquareView examLayout;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final ImageView lectureRoom1;

  @NonNull
  public final ImageView lectureRoom2;

  @NonNull
  public final LinearLayout llMainContent;

  @NonNull
  public final View middle;

  @NonNull
  public final MainSquareView practiceLayout;

  @NonNull
  public final View shareLayout;

  @NonNull
  public final View tikuUpdateLayout;

  @NonNull
  public final View toutiaoLayout;

  @NonNull
  public final BannerViewPager vpBanner;

  /**
   * The twelve child references and the root are stored unchecked; the annotations promise
   * non-null, but only bind enforces it.
   */
  public SelnotiaPracticeSubFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull MainSquareView examLayout, @NonNull FrameLayout flBanner,
      @NonNull LinearLayout indicatorContainer, @NonNull ImageView lectureRoom1,
      @NonNull ImageView lectureRoom2, @NonNull LinearLayout llMainContent, @NonNull View middle,
      @NonNull MainSquareView practiceLayout, @NonNull View shareLayout,
      @NonNull View tikuUpdateLayout, @NonNull View toutiaoLayout,
      @NonNull BannerViewPager vpBanner) {
    this.rootView = rootView;
    this.examLayout = examLayout;
    this.flBanner = flBanner;
    this.indicatorContainer = indicatorContainer;
    this.lectureRoom1 = lectureRoom1;
    this.lectureRoom2 = lectureRoom2;
    this.llMainContent = llMainContent;
    this.middle = middle;
    this.practiceLayout = practiceLayout;
    this.shareLayout = shareLayout;
    this.tikuUpdateLayout = tikuUpdateLayout;
    this.toutiaoLayout = toutiaoLayout;
    this.vpBanner = vpBanner;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaPracticeSubFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaPracticeSubFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes layout params during inflation. Because attachToRoot is false,
    // the parent is never the returned view.
    View root = inflater.inflate(R.layout.selnotia__practice_sub_fragment, parent, false);
    // Throws NullPointerException if attachToParent is true while parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaPracticeSubFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    // The labeled block lets each failed lookup break to the single throw below instead of
    // repeating it twelve times.
    missingId: {
      missingId = "examLayout";
      // The cast comes before the null check, but a null reference casts without error, so absence
      // is still caught below. A present view of another class throws ClassCastException here.
      MainSquareView examLayout = (MainSquareView) rootView.findViewById(R.id.exam_layout);
      if (examLayout == null) {
        break missingId;
      }

      missingId = "flBanner";
      FrameLayout flBanner = (FrameLayout) rootView.findViewById(R.id.fl_banner);
      if (flBanner == null) {
        break missingId;
      }

      missingId = "indicatorContainer";
      LinearLayout indicatorContainer = (LinearLayout) rootView.findViewById(R.id.indicator_container);
      if (indicatorContainer == null) {
        break missingId;
      }

      missingId = "lectureRoom1";
      ImageView lectureRoom1 = (ImageView) rootView.findViewById(R.id.lecture_room_1);
      if (lectureRoom1 == null) {
        break missingId;
      }

      missingId = "lectureRoom2";
      ImageView lectureRoom2 = (ImageView) rootView.findViewById(R.id.lecture_room_2);
      if (lectureRoom2 == null) {
        break missingId;
      }

      missingId = "llMainContent";
      LinearLayout llMainContent = (LinearLayout) rootView.findViewById(R.id.ll_main_content);
      if (llMainContent == null) {
        break missingId;
      }

      missingId = "middle";
      // middle, shareLayout, tikuUpdateLayout and toutiaoLayout are fetched as plain View with no
      // cast, so their class in the layout can change without touching this file.
      View middle = rootView.findViewById(R.id.middle);
      if (middle == null) {
        break missingId;
      }

      missingId = "practiceLayout";
      MainSquareView practiceLayout = (MainSquareView) rootView.findViewById(R.id.practice_layout);
      if (practiceLayout == null) {
        break missingId;
      }

      missingId = "shareLayout";
      View shareLayout = rootView.findViewById(R.id.share_layout);
      if (shareLayout == null) {
        break missingId;
      }

      missingId = "tikuUpdateLayout";
      View tikuUpdateLayout = rootView.findViewById(R.id.tiku_update_layout);
      if (tikuUpdateLayout == null) {
        break missingId;
      }

      missingId = "toutiaoLayout";
      View toutiaoLayout = rootView.findViewById(R.id.toutiao_layout);
      if (toutiaoLayout == null) {
        break missingId;
      }

      missingId = "vpBanner";
      // vpBanner is checked last; a layout lacking both flBanner and vpBanner reports only
      // flBanner, because that lookup runs second.
      BannerViewPager vpBanner = (BannerViewPager) rootView.findViewById(R.id.vp_banner);
      if (vpBanner == null) {
        break missingId;
      }

      // The NestedScrollView cast runs after all twelve lookups. A layout whose root is another
      // class fails here with ClassCastException, not with a missing-view message.
      return new SelnotiaPracticeSubFragmentBinding((NestedScrollView) rootView, examLayout, flBanner,
          indicatorContainer, lectureRoom1, lectureRoom2, llMainContent, middle, practiceLayout,
          shareLayout, tikuUpdateLayout, toutiaoLayout, vpBanner);
    }
    // The text names the binding field, so a missing R.id.tiku_update_layout yields Missing
    // required view with ID: tikuUpdateLayout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
