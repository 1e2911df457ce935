/*
 * Tag detail view contract that also accepts a click listener for its switch.
 */
package app.saturn.tag.subscribe.view;

import android.view.View;

import cn.callalin.android.saturn.core.view.SaturnView;

public interface TagSwitchView extends SaturnView, TagDetailView {

    void setOnClickSwitch(View.OnClickListener listener);

}
