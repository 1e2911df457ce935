/*
 * Binds the material layout: a ScrollView root whose one required child is an included material
 * item layout. inflate builds the tree and passes its root to bind, which checks for the include
 * and wraps it in its own binding. A missing include, or a missing view inside it, ends in a
 * NullPointerException.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

public final class SelnotiaShenLunMaterialFragmentBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Nested binding of the included layout; its inner views are reached through this object.
   */
  @NonNull
  public final SelnotiaQuestionMaterialItemBinding materialContent;

  public SelnotiaShenLunMaterialFragmentBinding(@NonNull ScrollView rootView,
      @NonNull SelnotiaQuestionMaterialItemBinding materialContent) {
    this.rootView = rootView;
    this.materialContent = materialContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShenLunMaterialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShenLunMaterialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; the ScrollView root is returned and attached
    // separately below, and a true flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.selnotia__shen_lun_material_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShenLunMaterialFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first missing view.
    String missingId;
    missingId: {
      missingId = "materialContent";
      // Only the include's presence is checked here. Its inner views are left to
      // SelnotiaQuestionMaterialItemBinding.bind.
      View materialContent = rootView.findViewById(R.id.material_content);
      if (materialContent == null) {
        break missingId;
      }
      // Any NullPointerException from the nested bind comes from the included layout's own checks,
      // not from the message built below.
      SelnotiaQuestionMaterialItemBinding binding_materialContent = SelnotiaQuestionMaterialItemBinding.bind(materialContent);

      // The cast requires the layout root to be a ScrollView, otherwise ClassCastException is
      // thrown.
      return new SelnotiaShenLunMaterialFragmentBinding((ScrollView) rootView,
          binding_materialContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
