/*
 * View contract that adds showing an opened treasure box to the sign-in callback it extends.
 */
package app.jifen.taskcenter.mvp.contract;

import cn.callalin.android.jifen.lib.taskcenter.mvp.model.OpenTreasureBoxModel;

import app.signin.ui.SignInCallback;

public interface TreasureBoxView extends SignInCallback {

    void showTreasureBox(OpenTreasureBoxModel model);

}
