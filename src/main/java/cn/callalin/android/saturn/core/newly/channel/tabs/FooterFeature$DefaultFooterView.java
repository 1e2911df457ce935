/*
 * A bare RelativeLayout subclass whose protected constructor only hands the context to
 * RelativeLayout.
 */
package cn.callalin.android.saturn.core.newly.channel.tabs;

import android.content.Context;
import android.widget.RelativeLayout;

public class FooterFeature$DefaultFooterView extends RelativeLayout {

    protected FooterFeature$DefaultFooterView(Context context) {
        super(context);
    }
}
