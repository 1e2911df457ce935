/*
 * A list item view for the permission guide. The static factory inflates the
 * core__permission_guide_item layout and casts its root, so that layout's root must be this class.
 * After inflation, onFinishInflate looks up the icon, name and description children once and keeps
 * them in public fields, which the getters return. getView hands the row itself to the ItemView
 * framework.
 */
package cn.callalin.android.core.permission.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.framework.core.R;

public class PermissionGuideItemView extends RelativeLayout implements ItemView {
    public ImageView permissionItemImg;
    public TextView permissionItemName, permissionItemDesc;

    public PermissionGuideItemView(Context context) {
        super(context);
    }

    public PermissionGuideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cast throws ClassCastException if the layout's root is any other view type.
     */
    public static PermissionGuideItemView inflate(ViewGroup parent) {
        return (PermissionGuideItemView) ViewUtils.inflate(parent, R.layout.core__permission_guide_item);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    /**
     * Runs from onFinishInflate, so before that the three fields are null. Each lookup yields null
     * if the inflated layout lacks that id.
     */
    public final void findViews() {
        permissionItemImg = (ImageView) findViewById(R.id.permission_item_img);
        permissionItemName = (TextView) findViewById(R.id.permission_item_name);
        permissionItemDesc = (TextView) findViewById(R.id.permission_item_desc);
    }

    public ImageView getPermissionItemImg() {
        return permissionItemImg;
    }

    public TextView getPermissionItemName() {
        return permissionItemName;
    }

    public TextView getPermissionItemDesc() {
        return permissionItemDesc;
    }
}
