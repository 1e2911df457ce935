package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.DraggableLayout;

/**
 * Binding for selnotia__xing_ce_material_layout: its root and the views found by id under it.
 */
public final class SelnotiaXingCeMaterialLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DraggableLayout draggableLayout;

  @NonNull
  public final RecyclerView materialRecycler;

  @NonNull
  public final SelnotiaAnswerDragThumbBinding selnotiaDraggableThumbLayout;

  @NonNull
  public final RecyclerView answerRecycler;

  public SelnotiaXingCeMaterialLayoutBinding(@NonNull LinearLayout rootView, @NonNull DraggableLayout draggableLayout, @NonNull RecyclerView materialRecycler, @NonNull SelnotiaAnswerDragThumbBinding selnotiaDraggableThumbLayout, @NonNull RecyclerView answerRecycler) {
    this.rootView = rootView;
    this.draggableLayout = draggableLayout;
    this.materialRecycler = materialRecycler;
    this.selnotiaDraggableThumbLayout = selnotiaDraggableThumbLayout;
    this.answerRecycler = answerRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaXingCeMaterialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaXingCeMaterialLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__xing_ce_material_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaXingCeMaterialLayoutBinding bind(@NonNull View rootView) {
    DraggableLayout draggableLayout = rootView.findViewById(R.id.draggable_layout);
    if (draggableLayout == null) {
      throw new NullPointerException("Missing required view with ID: draggableLayout");
    }
    RecyclerView materialRecycler = rootView.findViewById(R.id.material_recycler);
    if (materialRecycler == null) {
      throw new NullPointerException("Missing required view with ID: materialRecycler");
    }
    View selnotiaDraggableThumbLayoutView = rootView.findViewById(R.id.selnotia_draggable_thumb_layout);
    if (selnotiaDraggableThumbLayoutView == null) {
      throw new NullPointerException("Missing required view with ID: selnotiaDraggableThumbLayout");
    }
    SelnotiaAnswerDragThumbBinding selnotiaDraggableThumbLayout = SelnotiaAnswerDragThumbBinding.bind(selnotiaDraggableThumbLayoutView);
    RecyclerView answerRecycler = rootView.findViewById(R.id.answer_recycler);
    if (answerRecycler == null) {
      throw new NullPointerException("Missing required view with ID: answerRecycler");
    }
    return new SelnotiaXingCeMaterialLayoutBinding((LinearLayout) rootView, draggableLayout, materialRecycler, selnotiaDraggableThumbLayout, answerRecycler);
  }
}
