/*
 * Contract for a subscribe panel item that toggles edit mode and switches between subscribed and
 * not-subscribed UI, each taking a click listener.
 */
package app.saturn.tag.subscribe.view;

import android.view.View;

import app.ui.framework.mvp.ItemView;

public interface TagSubscribePanelView extends  ItemView {
    void toggleEditMode();

    void setHadSubscribedUI(View.OnClickListener listener);

    void setNotSubscribedUI(View.OnClickListener listener);
}
