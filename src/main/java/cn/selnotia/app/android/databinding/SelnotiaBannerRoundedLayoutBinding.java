/*
 * Wraps the rounded banner layout as a ViewBinding: a FrameLayout root around one ImageView with
 * ID iv_banner. Inflate creates the tree from selnotia__banner_rounded_layout, and bind either
 * finds the image or throws.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

public final class SelnotiaBannerRoundedLayoutBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView ivBanner;

    public SelnotiaBannerRoundedLayoutBinding(
        @NonNull FrameLayout rootView,
        @NonNull ImageView ivBanner
    ) {
        this.rootView = rootView;
        this.ivBanner = ivBanner;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelnotiaBannerRoundedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and added to parent afterwards only when attachToParent is
     * true, which then needs a non-null parent.
     */
    @NonNull
    public static SelnotiaBannerRoundedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.selnotia__banner_rounded_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind makes only one lookup, so a missing image always gives the message "Missing required
     * view with ID: ivBanner". After that, the root is cast to FrameLayout, which throws a
     * ClassCastException for any other root class.
     */
    @NonNull
    public static SelnotiaBannerRoundedLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the field name of the first view not found.
        String name;
        missingId: {
            name = "ivBanner";
            ImageView ivBanner = rootView.findViewById(R.id.iv_banner);
            if (ivBanner == null) {
                break missingId;
            }

            return new SelnotiaBannerRoundedLayoutBinding((FrameLayout) rootView, ivBanner);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
