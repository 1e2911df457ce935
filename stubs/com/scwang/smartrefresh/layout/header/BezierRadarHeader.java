// Stand-in for the 1.x radar refresh header (com.scwang.smartrefresh), which no registry serves:
// it is the served 2.x radar header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

public class BezierRadarHeader extends com.scwang.smart.refresh.header.BezierRadarHeader {
    public BezierRadarHeader(Context context) {
        super(context);
    }

    public BezierRadarHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
