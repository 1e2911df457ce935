/*
 * Binds the screen layout rooted at a DraggableLayout that holds two indicator-and-pager pairs,
 * one for material and one for question, plus a collapse container and an included drag-thumb
 * layout. inflate builds the tree and passes its root to bind. bind checks each required ID in
 * field-name order and delegates the included layout to its own binding class. The first absent
 * view ends the lookup with a NullPointerException.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.core.widget.CommonViewPager;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.DraggableLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class SelnotiaShenLunFragmentBinding implements ViewBinding {
  @NonNull
  public final DraggableLayout rootView;

  /**
   * Found by ID under the root; because findViewById also matches the view it is called on, this
   * can be the root itself if the root carries that ID.
   */
  @NonNull
  public final DraggableLayout draggableLayout;

  @NonNull
  public final CommonViewPager pagerMaterial;

  @NonNull
  public final CommonViewPager pagerQuestion;

  @NonNull
  public final LinearLayout selnotiaDraggableCollapseLayout;

  /**
   * Held as a nested binding, so the thumb's inner views are reached through this field rather
   * than through IDs on this class.
   */
  @NonNull
  public final SelnotiaAnswerDragThumbBinding selnotiaDraggableThumbLayout;

  @NonNull
  public final MagicIndicator tabMaterial;

  @NonNull
  public final MagicIndicator tabQuestion;

  public SelnotiaShenLunFragmentBinding(@NonNull DraggableLayout rootView,
      @NonNull DraggableLayout draggableLayout, @NonNull CommonViewPager pagerMaterial,
      @NonNull CommonViewPager pagerQuestion, @NonNull LinearLayout selnotiaDraggableCollapseLayout,
      @NonNull SelnotiaAnswerDragThumbBinding selnotiaDraggableThumbLayout,
      @NonNull MagicIndicator tabMaterial, @NonNull MagicIndicator tabQuestion) {
    this.rootView = rootView;
    this.draggableLayout = draggableLayout;
    this.pagerMaterial = pagerMaterial;
    this.pagerQuestion = pagerQuestion;
    this.selnotiaDraggableCollapseLayout = selnotiaDraggableCollapseLayout;
    this.selnotiaDraggableThumbLayout = selnotiaDraggableThumbLayout;
    this.tabMaterial = tabMaterial;
    this.tabQuestion = tabQuestion;
  }

  @Override
  @NonNull
  public DraggableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShenLunFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShenLunFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the returned view the DraggableLayout
    // root that bind casts to.
    View root = inflater.inflate(R.layout.selnotia__shen_lun_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShenLunFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first missing view.
    String missingId;
    missingId: {
      missingId = "draggableLayout";
      DraggableLayout draggableLayout = rootView.findViewById(R.id.draggable_layout);
      if (draggableLayout == null) {
        break missingId;
      }

      missingId = "pagerMaterial";
      CommonViewPager pagerMaterial = rootView.findViewById(R.id.pager_material);
      if (pagerMaterial == null) {
        break missingId;
      }

      missingId = "pagerQuestion";
      CommonViewPager pagerQuestion = rootView.findViewById(R.id.pager_question);
      if (pagerQuestion == null) {
        break missingId;
      }

      missingId = "selnotiaDraggableCollapseLayout";
      LinearLayout selnotiaDraggableCollapseLayout = rootView.findViewById(R.id.selnotia__draggable_collapse_layout);
      if (selnotiaDraggableCollapseLayout == null) {
        break missingId;
      }

      missingId = "selnotiaDraggableThumbLayout";
      // The include is fetched as a plain View and only checked for presence here. Its inner views
      // are bound by SelnotiaAnswerDragThumbBinding.bind.
      View selnotiaDraggableThumbLayout = rootView.findViewById(R.id.selnotia__draggable_thumb_layout);
      if (selnotiaDraggableThumbLayout == null) {
        break missingId;
      }
      // The nested bind can throw its own NullPointerException for a missing inner view, before
      // tabMaterial and tabQuestion are checked, so that error then takes precedence over theirs.
      SelnotiaAnswerDragThumbBinding binding_selnotiaDraggableThumbLayout = SelnotiaAnswerDragThumbBinding.bind(selnotiaDraggableThumbLayout);

      missingId = "tabMaterial";
      MagicIndicator tabMaterial = rootView.findViewById(R.id.tab_material);
      if (tabMaterial == null) {
        break missingId;
      }

      missingId = "tabQuestion";
      MagicIndicator tabQuestion = rootView.findViewById(R.id.tab_question);
      if (tabQuestion == null) {
        break missingId;
      }

      // The root must itself be a DraggableLayout; any other type throws ClassCastException.
      return new SelnotiaShenLunFragmentBinding((DraggableLayout) rootView, draggableLayout,
          pagerMaterial, pagerQuestion, selnotiaDraggableCollapseLayout,
          binding_selnotiaDraggableThumbLayout, tabMaterial, tabQuestion);
    }
    // missingId still holds the name set just before the failed lookup, e.g. "tabQuestion" when
    // only the second indicator is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
