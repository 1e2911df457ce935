/*
 * Lists kinds of cover tips and builds a CoverTips for each: three kinds inflate their layout
 * resource, and EMPTY wraps an EmptyView instead.
 */
package cn.callalin.android.saturn.core.utils;

import android.content.Context;

import app.debug.tools.CoverTips;

import cn.callalin.android.saturn.R;
import cn.callalin.android.ui.framework.view.EmptyView;

public enum SaturnTipsType {
    LOADING(R.layout.saturn__ui_framework__view_progress_bar),
    LOADING_MORE(R.layout.saturn__ui_framework__view_bottom_loading_more),
    NO_MORE(R.layout.saturn__ui_framework__view_bottom_no_more),
    /**
     * EMPTY uses the no-argument constructor, so its layoutRes stays 0 and only this override
     * keeps the base createTips from being used.
     */
    EMPTY {
        @Override
        public CoverTips createTips(Context context) {
            return new CoverTips(EmptyView.newInstance(context));
        }
    },;

    public int layoutRes;

    SaturnTipsType(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    SaturnTipsType() {
    }

    public CoverTips createTips(Context context) {
        return new CoverTips(context, layoutRes);
    }
}
