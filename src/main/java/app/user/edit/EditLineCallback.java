/*
 * Callback contract for a user-info line view: clearing it, starting an edit, and receiving an
 * activity result for it.
 */
package app.user.edit;

import android.content.Intent;

import cn.callalin.android.saturn.core.user.edit.EditUserInfoLineView;

public interface EditLineCallback {
    void onClear(EditUserInfoLineView view);

    void onEdit(EditUserInfoLineView view);

    void onResult(int requestCode, Intent data, EditUserInfoLineView view);
}
