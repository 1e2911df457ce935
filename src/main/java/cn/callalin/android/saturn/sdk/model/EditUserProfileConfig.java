package cn.callalin.android.saturn.sdk.model;

import android.os.Bundle;

/**
 * How the profile editor opens from the profile page. It travels in a Bundle under {@link #KEY}.
 */
public class EditUserProfileConfig implements java.io.Serializable {
    public static final String KEY = "__edit_user_profile_config__";

    /** The profile item the editor hides, as the route's hideItem gives it; 0 hides none. */
    public int itemType;

    public static EditUserProfileConfig fromBundle(Bundle bundle) {
        return bundle == null ? null : (EditUserProfileConfig) bundle.getSerializable(KEY);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, this);
        // the editor (UserEditProfileFragment) reads the item to hide under this name
        bundle.putInt("__edit_item_type", itemType);
        return bundle;
    }
}
