/*
 * A white, vertical entry block whose content comes entirely from a layout inflated into it at
 * construction. It keeps no child references, so there is nothing to bind, and getView returns the
 * view itself.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class EntryBrandView extends LinearLayout implements ItemView {


    public EntryBrandView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__view_entry_brand, this);
    }

    @Override
    public View getView() {
        return this;
    }
}
